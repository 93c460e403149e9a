package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates and times as the screens show and send them. Opening hours come as HHmm integers
 * (1130 = 11:30); times of day are shown as "HH:mm" and dates as "yyyy-MM-dd".
 */
public class DateFormatter {

    /**
     * A moment in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String format(long time) {
        // Formats in the device time zone and default locale, e.g. 0 ms is 1970-01-01 in the
        // device's zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A server time ("yyyy-MM-dd'T'HH:mm:ss.SSSZ") as "yyyy-MM-dd HH:mm"; text that is not such a
     * time is shown as it is.
     */
    public String format(String serverTime) {
        // An offset such as +0100 is parsed and the result is shown in the device time zone. Text
        // that does not match falls through unchanged.
        Date date = parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", serverTime);
        return date == null ? serverTime : format("yyyy-MM-dd HH:mm", date);
    }

    public String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * null when the text does not match the pattern.
     */
    public Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            // A parse failure is logged and reported as null, never thrown.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 930 -> "09:30".
     */
    public String formatTime(int hourMinute) {
        // Locale.ROOT keeps the digits ASCII. 1130 splits into 11 and 30.
        return String.format(Locale.ROOT, "%02d:%02d", hourMinute / 100, hourMinute % 100);
    }

    /**
     * "09:30" -> 930.
     */
    public int parseTime(String time) {
        // "930" and "0930" also parse. Any other non-digit throws NumberFormatException.
        return Integer.parseInt(time.replace(":", ""));
    }

    public int toHourMinute(String time) {
        return parseTime(time);
    }

    public String getCurrentDate() {
        return format("yyyy-MM-dd", new Date());
    }

    public String getCurrentTime() {
        return format("HH:mm", new Date());
    }

    public String getCurrentHourMinute() {
        return getCurrentTime();
    }

    /**
     * "23:50" plus 20 minutes is "00:10".
     */
    public String addMinutes(String time, int minutes) throws ParseException {
        SimpleDateFormat hourMinute = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are parsed, so the date part is fixed and the result wraps past
        // midnight.
        calendar.setTime(hourMinute.parse(time));
        calendar.add(Calendar.MINUTE, minutes);
        return hourMinute.format(calendar.getTime());
    }

    /**
     * The date of a day counted from today as day 1, as "yyyy-MM-dd".
     */
    public String getDate(int day) {
        return format("yyyy-MM-dd", dayFromToday(day));
    }

    /**
     * The weekday name of a day counted from today as day 1, e.g. "Friday".
     */
    public String getWeekName(int day) {
        return format("EEEE", dayFromToday(day));
    }

    /**
     * The times from start to end (HHmm, both included) every step minutes, as "HH:mm":
     * (1130, 1300, 30) gives 11:30, 12:00, 12:30, 13:00.
     */
    public List<String> getTimeSlots(int start, int end, int step) {
        List<String> slots = new ArrayList<>();
        int endMinutes = end / 100 * 60 + end % 100;
        // Works in minutes since midnight so steps can cross the hour: 1130 is 690, plus 30 is
        // 720, which is 12:00. A start after the end gives an empty list. step must be positive,
        // or the loop never ends.
        for (int minutes = start / 100 * 60 + start % 100; minutes <= endMinutes; minutes += step) {
            slots.add(formatTime(minutes / 60 * 100 + minutes % 60));
        }
        return slots;
    }

    private Date dayFromToday(int day) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is today, so day 0 is yesterday and day 2 is tomorrow.
        calendar.add(Calendar.DAY_OF_YEAR, day - 1);
        return calendar.getTime();
    }
}
