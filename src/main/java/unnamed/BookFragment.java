/*
 * Shows a table-booking picker for one merchant (party size, day and time slot) and asks the
 * server for free tables before opening the table list. setMerchant drives it in three steps.
 * initBookData fills one set of lists (persons, weekTime, timeSlots) from the merchant's
 * breakfast, lunch and dinner hours in half-hour steps and keeps tipView current. bindPickers
 * wires a second set of RecyclerViews, and loadChoices fills that set (personChoices, weekChoices,
 * timeChoices) in steps of the average dining time and keeps summaryView current. The confirm
 * button reads the second set's selections, and sendPreOrder posts them and hands a non-empty
 * table list, with the computed end time, to SelectTableActivity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.PersonalBean;
import com.selreren.orderproject.bean.ReservationMerchantBean;
import com.selreren.orderproject.bean.ReservationRequestBean;
import com.selreren.orderproject.bean.TableMessageBean;
import com.selreren.orderproject.bean.WeekTimeBean;
import com.selreren.orderproject.bean.request.ReservationTableRequset;
import com.selreren.orderproject.module.activity.BookActivity;
import com.selreren.orderproject.module.activity.SelectTableActivity;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getLayoutId and initViews override BaseFragment hooks; findView, rootView, showLoading and
 * hideLoading are inherited from it.
 */
public class BookFragment extends BaseFragment {

    public static final String TAG = BookFragment.class.getSimpleName();

    /**
     * First picker set, created in bindViews; tipView shows the text that TipText builds from its
     * selections.
     */
    public TextView tipView;
    public RecyclerView personRecycler;
    public PersonAdapter personAdapter;
    public RecyclerView weekRecycler;
    public DateAdapter weekAdapter;
    public RecyclerView timeRecycler;
    public TimeAdapter timeAdapter;
    public TextView sureButton;

    /**
     * The adapters are constructed over these same list objects, so editing a list and calling
     * notifyDataSetChanged refreshes the rows.
     */
    public List<PersonalBean> persons = new ArrayList<>();
    public List<WeekTimeBean> weekTime = new ArrayList<>();
    public List<WeekTimeBean.DayTime> timeSlots = new ArrayList<>();
    public List<BookItem> bookItems = new ArrayList<>();
    public List<String> textList = new ArrayList<>();
    /**
     * Indexes into persons, weekTime and timeSlots, changed by the click listeners that
     * initBookData installs and read by TipText; each starts at the first entry.
     */
    public int selectedPerson = 0;
    public int selectedDay = 0;
    public int selectedTime = 0;
    /**
     * Set by initBookData and read later for the merchant id, dining time and overtime; it stays
     * null until setMerchant runs.
     */
    public ReservationMerchantBean merchant;
    public ReservationMerchantBean pendingMerchant;

    /**
     * Takes no arguments; all data arrives later through setMerchant.
     */
    public static BookFragment newInstance() {
        BookFragment fragment = new BookFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book;
    }

    @Override
    public void initViews(Bundle bundle) {
        bindViews();
    }

    private void bindViews() {
        tipView = (TextView) findView(R.id.book_tip_tv);

        personRecycler = rootView.findViewById(R.id.book_person_recycler_view);
        personRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        personAdapter = new PersonAdapter(persons);
        personRecycler.setAdapter(personAdapter);
        // These three empty listeners leave clicks inert until initBookData replaces them once
        // merchant data has arrived.
        personAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        // init week
        weekAdapter = new DateAdapter(weekTime);
        weekRecycler = rootView.findViewById(R.id.book_week_recycler_view);
        weekRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        weekRecycler.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        // init time
        timeAdapter = new TimeAdapter(timeSlots);
        timeRecycler = rootView.findViewById(R.id.book_time_recycler_view);
        timeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        timeRecycler.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        sureButton = (TextView) findView(R.id.book_sure_btn);
        // Confirm goes through onSureClicked, which reads the second picker set rather than this
        // one.
        sureButton.setOnClickListener(view -> onSureClicked());
    }

    /**
     * The order matters. initBookData needs the adapters that initViews created and sets merchant
     * for later requests. bindPickers must create personPicker, weekPicker and timePicker before
     * loadChoices calls setNewData on them.
     */
    @SuppressLint("CheckResult")
    public void setMerchant(ReservationMerchantBean responseBean) {
        initBookData(responseBean);
        bindPickers();
        loadChoices(responseBean);
    }

    /**
     * Builds the first picker set: party sizes 1 to maxReservePeople with size 1 selected, one
     * entry per reservable day starting today, and each day's sorted half-hour slots, with today
     * limited to slots later than now. It then installs the click listeners that keep the
     * selections and tipView in step.
     */
    private void initBookData(ReservationMerchantBean responseBean) {
        merchant = responseBean;
        //count人
        for (int i = 0; i < responseBean.getMaxReservePeople(); i++) {
            if (i == 0) {
                // Only the first size starts selected; TipText needs at least one entry here.
                persons.add(new PersonalBean(String.valueOf(i + 1), true));
            } else {
                persons.add(new PersonalBean(String.valueOf(i + 1), false));
            }
        }
        personAdapter.notifyDataSetChanged();
        //时间
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("HH");
        SimpleDateFormat format1 = new SimpleDateFormat("mm");
        // Current clock time as an HHmm number, built by joining hour and minute text: 14:05 gives
        // "14"+"05", so 1405, which compares directly with the slot values below.
        int timeStamp = Integer.parseInt(format.format(new Date(System.currentTimeMillis())) + format1.format(new Date(System.currentTimeMillis())));
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(new Date(System.currentTimeMillis()));
        // Maps Calendar's Sunday=1 to Saturday=7 onto 0 to 6 with Sunday as 0: a Wednesday (4)
        // gives (4+6)%7 = 3.
        int week = (instance.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        // One slot list per weekday, keyed by the strings "0" to "6" in the same numbering as
        // week.
        Map<String, List<Integer>> hour = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            List<Integer> hours = new ArrayList<>();
            hour.put(String.valueOf(i), hours);
        }
        ArrayList<ReservationMerchantBean.LunchDiningHourListBean> lists = new ArrayList<>();
        lists.addAll(responseBean.getBreakfastDiningHourList());
        lists.addAll(responseBean.getLunchDiningHourList());
        lists.addAll(responseBean.getDinnerDiningHourList());
        // split every opening period into half-hour slots, stored as HHmm numbers per weekday
        for (ReservationMerchantBean.LunchDiningHourListBean bean : lists) {
            int end = bean.getEndTime();
            int start = bean.getStartTime();
            // HHmm becomes minutes since midnight so the span can be cut in 30-minute steps.
            // Integer division drops a tail shorter than 30 minutes, and an end at or before the
            // start yields no slots. Example: 1130 to 1300 is 690 to 780 minutes, so three slots.
            int endMinutes = end / 100 * 60 + end % 100;
            int startMinutes = start / 100 * 60 + start % 100;
            for (int index = 0; index < (endMinutes - startMinutes) / 30; index++) {
                // dayOfWeek % 7 turns 7 into 0, the value week uses for Sunday.
                List<Integer> time = hour.get(String.valueOf(bean.getDayOfWeek() % 7));
                // Minutes go back to HHmm by joining the hour with the two-digit minute: 690 gives
                // 11 and "30", so 1130; 720 gives 12 and "00", so 1200.
                time.add(Integer.valueOf((startMinutes + index * 30) / 60 + String.format("%02d", Integer.parseInt(String.valueOf((startMinutes + index * 30) % 60)))));
            }
        }
        weekTime.clear();
        // day wraps past 6, so with more than seven reservable days a weekday's slot values
        // repeat, though each entry gets fresh DayTime objects; timeMilles is now plus i whole
        // days.
        for (int i = 0; i < responseBean.getMaxReserveDays(); i++) {
            WeekTimeBean weekTimeBean = new WeekTimeBean();
            int day = (i + week) % 7;
            weekTimeBean.setDay(day);
            List<WeekTimeBean.DayTime> arrayList = new ArrayList<>();
            // Periods arrive as breakfast, then lunch, then dinner, in any order within each list;
            // sorting the HHmm integers puts them in clock order, e.g. 1130, 1200, 1800.
            Collections.sort(hour.get(String.valueOf(day)));
            for (Integer integer : hour.get(String.valueOf(day))) {
                WeekTimeBean.DayTime timesBean = new WeekTimeBean.DayTime();
                timesBean.setTime(integer);
                arrayList.add(timesBean);
            }
            weekTimeBean.setDayTime(arrayList);
            weekTimeBean.setTimeMilles(System.currentTimeMillis() + (i * (1000L * 60 * 60 * 24)));
            weekTime.add(weekTimeBean);
        }
        // Today keeps only slots strictly after the current HHmm: at 1405 a 1400 slot is dropped
        // and 1430 kept. weekTime.get(0) needs maxReserveDays of at least 1.
        List<WeekTimeBean.DayTime> arrayList = new ArrayList<>();
        for (WeekTimeBean.DayTime s : weekTime.get(0).getDayTime()) {
            if (s.getTime() > timeStamp) {
                WeekTimeBean.DayTime bean = new WeekTimeBean.DayTime();
                bean.setTime(s.getTime());
                arrayList.add(bean);
            }
        }
        weekTime.get(0).setDayTime(arrayList);
        weekTime.get(0).setSelect(true);
        weekAdapter.notifyDataSetChanged();

        timeSlots.clear();
        // Every day with slots starts with its first slot selected, so switching days shows a
        // highlighted default.
        for (WeekTimeBean time : weekTime) {
            if (time.getDayTime() != null && time.getDayTime().size() > 0) {
                time.getDayTime().get(0).setSelect(true);
            }
        }
        // timeSlots holds the very DayTime objects of today's list, so setSelect on timeSlots also
        // marks weekTime's entries; submitQuery finds the chosen slot that way.
        timeSlots.addAll(weekTime.get(0).getDayTime());
        timeAdapter.notifyDataSetChanged();

        //点击监听
        weekAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedDay = position;
            for (int i = 0; i < weekTime.size(); i++) {
                weekTime.get(i).setSelect(i == position);
            }
            weekAdapter.selectedPosition = position;
            weekAdapter.notifyDataSetChanged();

            // The time list is swapped for the chosen day. selectedTime follows that day's
            // selected slot, and TipText indexes timeSlots with it.
            timeSlots.clear();
            timeSlots.addAll(weekTime.get(position).getDayTime());
            selectedTime = 0;
            // The loop keeps the last selected index and falls back to 0; because a slot click
            // leaves one slot selected per day, this brings back the slot last chosen on that day.
            for (int i = 0; i < timeSlots.size(); i++) if (timeSlots.get(i).isSelect()) selectedTime = i;
            timeAdapter.selectedPosition = selectedTime;
            timeAdapter.notifyDataSetChanged();

            TipText();
        });
        // Only the clicked slot stays selected. As these are the day's own DayTime objects, the
        // choice survives switching days and back.
        timeAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedTime = position;
            timeAdapter.selectedPosition = position;
            for (int i = 0; i < timeSlots.size(); i++) {
                if (i == position) {
                    timeSlots.get(i).setSelect(true);
                } else {
                    timeSlots.get(i).setSelect(false);
                }
            }
            timeAdapter.notifyDataSetChanged();
            TipText();

        });
        // Same single-selection rule for party size, kept in both persons' flags and the adapter's
        // selectedPosition.
        personAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedPerson = position;
            personAdapter.selectedPosition = position;
            for (int i = 0; i < persons.size(); i++) {
                if (i == position) {
                    persons.get(i).setSelect(true);
                } else {
                    persons.get(i).setSelect(false);
                }
            }
            personAdapter.notifyDataSetChanged();
            TipText();

        });
        // Writes the first tip as soon as the defaults are in place.
        TipText();
    }

    /**
     * Builds the tip from the selections: party size and person_tip, then "today" or the full
     * weekday name, then -dd/MM/yyyy-, then HH:mm. When the chosen day has no slots, tipView keeps
     * its previous text.
     */
    private void TipText() {
        WeekTimeBean weekTimeBean = weekTime.get(selectedDay);
        PersonalBean personalBean = persons.get(selectedPerson);
        if (timeSlots != null && timeSlots.size() > 0) {
            WeekTimeBean.DayTime dayTime = timeSlots.get(selectedTime);
            StringBuilder builder = new StringBuilder();
            builder.append(personalBean.getNum() + getString(com.selreren.comm.R.string.person_tip) + "\n\r");
            SimpleDateFormat format = new SimpleDateFormat("EEEE");
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            if (selectedDay == 0) {
                builder.append(getString(com.selreren.comm.R.string.today));
            } else {
                // "EEEE" gives the full weekday name in the default locale, taken from the day's
                // timeMilles.
                builder.append(format.format(new Date(weekTimeBean.getTimeMilles())));
            }
            builder.append(StringUtils.newBuilder("-").append(format1.format(new Date(weekTimeBean.getTimeMilles()))).append("-").toString());
            // Splits HHmm with / 100 and % 100 and pads each part: 930 gives "09" and "30", so
            // "09:30".
            builder.append(String.format("%02d", Integer.parseInt(String.valueOf(dayTime.getTime() / 100))) + ":" + String.format("%02d", Integer.parseInt(String.valueOf(dayTime.getTime() % 100))));
            tipView.setText(builder);
        }
    }

    /**
     * Collects the selected day's timestamp and its selected slot from weekTime and sends them as
     * a pre-order, with the date as yyyy-MM-dd and the start as HHmm. Nothing is sent unless both
     * are above zero, so a 00:00 slot, whose value is 0, sends nothing.
     */
    private void submitQuery() {
        long times = 0;
        int time = 0;
        for (WeekTimeBean bean : weekTime) {
            if (bean.isSelect()) {
                times = bean.getTimeMilles();
                // If several slots of the day were selected, the last one in the list wins.
                for (WeekTimeBean.DayTime timeBean : bean.getDayTime()) {
                    if (timeBean.isSelect()) {
                        time = timeBean.getTime();
                    }
                }
            }
        }
        if (times > 0 && time > 0) {
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
            // The date and "HH:mm" are joined without a space, the form this pattern parses; on a
            // ParseException timeMillis stays 0 and the request still goes out.
            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-ddHH:mm");
            String format1 = sdfDate.format(new Date(times));
            String day = String.format("%02d", Integer.parseInt(String.valueOf(time / 100))) + ":" + String.format("%02d", Integer.parseInt(String.valueOf(time % 100)));
            // Same split as the display text but without the colon: 930 gives "0930".
            String format2 = String.format("%02d", Integer.parseInt(String.valueOf(time / 100))) + String.format("%02d", Integer.parseInt(String.valueOf(time % 100)));
            long timeMillis = 0;
            try {
                timeMillis = sdfTime.parse(format1 + day).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sendPreOrder(format1, format2, timeMillis);
        }
    }

    /**
     * Works from the second picker set: the chosen day bucket and its slot. A day with no slots
     * returns without a request. The date comes from timeFormatter.getDate for that bucket, or for
     * the following bucket when the slot is marked isTomorrow.
     */
    private void onSureClicked() {
        WeekTimeBean weekTimeBean = weekChoices.get(weekPicker.getSelectedPosition());
        String dinnerDate = timeFormatter.getDate(weekTimeBean.getDay());
        String day = "";
        if (weekTimeBean.getDayTime().isEmpty()) {
            return;
        }
        int time = weekTimeBean.getDayTime().get(timePicker.getSelectedPosition()).getTime();
        // HHmm padded to four digits: 1830 stays "1830", 930 becomes "0930".
        String format = String.format("%02d", Integer.parseInt(String.valueOf(time / 100))) + String.format("%02d", Integer.parseInt(String.valueOf(time % 100)));
        if (weekTimeBean.getDayTime().get(timePicker.getSelectedPosition()).isTomorrow()) {
            dinnerDate = timeFormatter.getDate(weekTimeBean.getDay() + 1);
        }
        //添加日期
        day = StringUtils.concat(dinnerDate, " ", format);
        // Parsing "date HHmm" with this pattern succeeds only when getDate yields yyyy-MM-dd; on
        // failure startMillis stays 0 and the request is still sent.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HHmm");
        Date date;
        long startMillis = 0;
        try {
            date = dateTimeFormat.parse(day);
            startMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sendPreOrder(dinnerDate, format, startMillis);
    }

    /**
     * Asks the server for tables free at dinnerDate and startTime for the chosen party size, and
     * on a non-empty answer opens SelectTableActivity. The diner count always comes from
     * personChoices at personPicker's selection, whichever method called this.
     */
    private void sendPreOrder(String dinnerDate, String startTime, long startMillis) {
        showLoading();
        ReservationTableRequset preOrderRequest = new ReservationTableRequset();
        String num = personChoices.get(personPicker.getSelectedPosition()).getNum();
        preOrderRequest.setMerchantId(merchant.getMid());
        preOrderRequest.setDinerCount(num);
        preOrderRequest.setStartTime(startTime);
        preOrderRequest.setDinnerDate(dinnerDate);
        Log.i(TAG, StringUtils.newBuilder("Mid: ").append(merchant.getMid()).toString());
        Log.i(TAG, "人数: " + num);
        Log.i(TAG, "format1: " + dinnerDate);
        Log.i(TAG, "day: " + startTime);
        Log.i(TAG, "time: " + startMillis);
        // bindUntilEvent ties the request to the view lifecycle, so its result is no longer
        // delivered after the fragment's view is destroyed.
        NetUtils.subscribe(NetUtils.getApiService().preOrder(preOrderRequest), bindUntilEvent(FragmentEvent.DESTROY_VIEW), new ResponseResultListener<List<TableMessageBean>>() {
            @Override
            public void success(List<TableMessageBean> preOrderResult) {
                hideLoading();
                // A null or empty list means no table is free: the user gets a toast and no screen
                // opens.
                if (preOrderResult == null || preOrderResult.size() == 0) {
                    ToastUtils.show(App.getInstance(), getString(com.selreren.comm.R.string.toast_shengyu_table));
                    return;
                }
                Bundle bundle = new Bundle();
                ArrayList<TableMessageBean> arrayList = new ArrayList<>();
                arrayList.addAll(preOrderResult);
                try {
                    ReservationRequestBean preOrderRequestBean = new ReservationRequestBean();
                    preOrderRequestBean.startTime = startMillis + "";
                    // End is start plus averageDiningTime minutes in milliseconds: 90 minutes adds
                    // 90*60*1000 = 5,400,000. Any exception in this block is swallowed, and the
                    // bundle then lacks order_bean while the extras below are still added.
                    preOrderRequestBean.endTime = startMillis + getMerchant(BookFragment.this).getAverageDiningTime() * 60 * 1000 + "";
                    preOrderRequestBean.merchantId = getMerchant(BookFragment.this).getMid();
                    preOrderRequestBean.dinerCount = num;
                    bundle.putSerializable("order_bean", preOrderRequestBean);
                } catch (Exception e) {
                }

                // person_time carries summaryView's current text, so it shows the second picker
                // set's choices.
                bundle.putString("person_time", summaryView.getText().toString());
                bundle.putString("start_end", startMillis + getMerchant(BookFragment.this).getAverageDiningTime() * 60 * 1000 + "");
                bundle.putInt("over_time", getMerchant(BookFragment.this).getOvertime());
                // The cast requires the host activity to be a BookActivity; any other host throws
                // ClassCastException here.
                bundle.putString("Merchant", ((BookActivity) getActivity()).getMerchant().getName());
                // The table list travels under SelectTableActivity.TAG as its key.
                bundle.putParcelableArrayList(SelectTableActivity.TAG, arrayList);
                ActivityNavigator.startActivity(getActivity(), SelectTableActivity.class, bundle);
            }

            @Override
            public void failure(ApiException e) {
                // Errors only hide the spinner and show the exception's display message; no screen
                // opens.
                hideLoading();
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        });
    }

    /**
     * Plain mutable holder with public fields and no behaviour.
     */
    public static class BookItem {
        public String title;
        public String detail;
        public List<String> options;
    }

    /**
     * Second picker set, created in bindPickers and filled by loadChoices; it drives summaryView
     * and the confirm button.
     */
    public RecyclerView newPersonRecycler;
    public RecyclerView newWeekRecycler;
    public RecyclerView newTimeRecycler;
    public TextView summaryView;
    public List<PersonalBean> personChoices = new ArrayList<>();
    public List<WeekTimeBean>   weekChoices = new ArrayList<>();
    public List<WeekTimeBean.DayTime> timeChoices = new ArrayList<>();
    public PersonAdapter personPicker;
    public DateAdapter weekPicker;
    public TimeAdapter timePicker;
    /**
     * Shared formatter for dates, weekday names, slot lists and HHmm conversion, used by the
     * second set and by TimeAdapter.
     */
    public DateFormatter timeFormatter = new DateFormatter();

    /**
     * Writes summaryView from the second set: party size with person_tip, a newline, a day label
     * (bucket 1 today, 2 tomorrow, otherwise getWeekName) and the date. When the day has a slot it
     * adds the time, plus "+1" when the slot is marked isTomorrow; with no slots it stops after
     * the date.
     */
    private void updateSummary() {
        if (personChoices.size() <= 0) return;
        if (weekChoices.size() <= 0) return;
        String num = personChoices.get(personPicker.getSelectedPosition()).getNum();
        WeekTimeBean weekTimeBean = weekChoices.get(weekPicker.getSelectedPosition());
        String dinnerDate = timeFormatter.getDate(weekTimeBean.getDay());
        String day;
        if (weekTimeBean.getDay() == 1) day = getString(com.selreren.comm.R.string.today);
        else if (weekTimeBean.getDay() == 2) day = getString(com.selreren.comm.R.string.tomorrow);
        else day = timeFormatter.getWeekName(weekTimeBean.getDay());
        if (weekTimeBean.getDayTime().size() <= 0){
            summaryView.setText(StringUtils.newBuilder(num).append(getString(com.selreren.comm.R.string.person_tip)).append("\n").append(day).append(" ").append(dinnerDate).toString());
            return;
        }
        // timePicker's position must index this day's list; the week click listener resets it to 0
        // before calling here.
        String format = timeFormatter.formatTime(weekTimeBean.getDayTime().get(timePicker.getSelectedPosition()).getTime());
        if (weekTimeBean.getDayTime().get(timePicker.getSelectedPosition()).isTomorrow()) {
            StringBuilder stringBuilder = StringUtils.newBuilder(num);
            stringBuilder.append(getString(com.selreren.comm.R.string.person_tip));
            stringBuilder.append("\n");
            stringBuilder.append(day);
            StringUtils.appendAll(stringBuilder, " ", dinnerDate, "  ", format);
            summaryView.setText(stringBuilder.append("+1").toString());
        } else {
            summaryView.setText(StringUtils.newBuilder(num).append(getString(com.selreren.comm.R.string.person_tip)).append("\n").append(day).append(" ").append(dinnerDate).append("  ").append(format).toString());
        }
    }

    /**
     * Renders each party size as the count followed by 人 and highlights the row at
     * selectedPosition; both picker sets use it.
     */
    public class PersonAdapter extends BaseQuickAdapter<PersonalBean, BaseViewHolder> {

        public PersonAdapter(@Nullable List<PersonalBean> data) {
            super(R.layout.item_book, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, PersonalBean personal) {
            final TextView textView = holder.getView(R.id.item_book_show_tv);
            textView.setText(personal.getNum() + "人");
            // The highlight test compares the row's layout position with selectedPosition, then
            // resyncs selectedPosition to the adapter position. Unselected rows clear the
            // background and use grey text, which matters because holders are recycled.
            if (holder.getLayoutPosition() == selectedPosition) {
                selectedPosition = holder.getAdapterPosition();
                textView.setBackgroundResource(R.drawable.shape_book_bg);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setBackgroundResource(0);
                textView.setTextColor(normalTextColor);
            }
        }

        public int selectedTextColor = Color.parseColor("#ffffff");
        public int normalTextColor = Color.parseColor("#999999");
        public int selectedPosition = 0;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Notifies the old position and then the new one, so only those two rows rebind: one loses
         * the highlight, the other gains it. The first set's listeners write selectedPosition
         * directly and redraw everything instead.
         */
        public void setSelectedPosition(int selectedPosition) {
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = selectedPosition;
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * Labels each day by its getDay bucket. Bucket n shows today's date plus n-1 days as MM.dd,
     * followed by today or tomorrow for buckets 1 and 2 and the full weekday name for 3 to 7.
     */
    public class DateAdapter extends BaseQuickAdapter<WeekTimeBean, BaseViewHolder> {

        public DateAdapter(@Nullable List<WeekTimeBean> data) {
            super(R.layout.item_book, data);

        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, WeekTimeBean weekTimeBean) {
            TextView textView = holder.getView(R.id.item_book_show_tv);
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");
            format.format(today);
            switch (weekTimeBean.getDay()) {
                case 1:
                    textView.setText(format.format(today) + "\n" + getString(com.selreren.comm.R.string.today));
                    break;
                case 2:
                    // calendar and date are fields reused on every bind; calendar is reset to
                    // today each time so offsets never stack. Bucket 4, for example, adds 3 days,
                    // and %tA prints that date's full weekday name.
                    calendar.setTime(today);
                    calendar.add(Calendar.DATE, 1);
                    date = calendar.getTime();
                    textView.setText(format.format(date) + "\n" + getString(com.selreren.comm.R.string.tomorrow));
                    break;
                case 3:
                    calendar.setTime(today);
                    calendar.add(Calendar.DATE, 2);
                    date = calendar.getTime();
                    textView.setText(format.format(date) + "\n" + String.format("%tA", date));
                    break;
                case 4:
                    calendar.setTime(today);
                    calendar.add(Calendar.DATE, 3);
                    date = calendar.getTime();
                    textView.setText(format.format(date) + "\n" + String.format("%tA", date));
                    break;
                case 5:
                    calendar.setTime(today);
                    calendar.add(Calendar.DATE, 4);
                    date = calendar.getTime();
                    textView.setText(format.format(date) + "\n" + String.format("%tA", date));
                    break;
                case 6:
                    calendar.setTime(today);
                    calendar.add(Calendar.DATE, 5);
                    date = calendar.getTime();
                    textView.setText(format.format(date) + "\n" + String.format("%tA", date));
                    break;
                case 7:
                    calendar.setTime(today);
                    calendar.add(Calendar.DATE, 6);
                    date = calendar.getTime();
                    textView.setText(format.format(date) + "\n" + String.format("%tA", date));
                    break;
            }
            if (holder.getLayoutPosition() == selectedPosition) {
                selectedPosition = holder.getAdapterPosition();
                textView.setBackgroundResource(R.drawable.shape_book_bg);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setBackgroundResource(0);
                textView.setTextColor(normalTextColor);
            }
        }

        //获取当前时间
        public Date today = new Date();
        public int selectedTextColor = Color.parseColor("#ffffff");
        public int normalTextColor = Color.parseColor("#999999");
        public Date date;
        public int selectedPosition = 0;
        public Calendar calendar = Calendar.getInstance();

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = selectedPosition;
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * Shows each slot through timeFormatter.formatTime, with "+1" for slots marked isTomorrow;
     * highlighting follows selectedPosition like the other adapters.
     */
    public class TimeAdapter extends BaseQuickAdapter<WeekTimeBean.DayTime, BaseViewHolder> {

        public TimeAdapter(@Nullable List<WeekTimeBean.DayTime> data) {
            super(R.layout.item_book, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, WeekTimeBean.DayTime dayTime) {
            final TextView textView = holder.getView(R.id.item_book_show_tv);
            if (dayTime.isTomorrow()) {
                textView.setText(timeFormatter.formatTime(dayTime.getTime()) + "+1");
            } else {
                textView.setText(timeFormatter.formatTime(dayTime.getTime()));
            }
            if (holder.getLayoutPosition() == selectedPosition) {
                selectedPosition = holder.getAdapterPosition();
                textView.setBackgroundResource(R.drawable.shape_book_bg);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setBackgroundResource(0);
                textView.setTextColor(normalTextColor);
            }
        }

        public int selectedTextColor = Color.parseColor("#ffffff");
        public int normalTextColor = Color.parseColor("#999999");
        public int selectedPosition = 0;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = selectedPosition;
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * Finds the second set's views, gives each a horizontal LinearLayoutManager and a fresh
     * adapter over personChoices, weekChoices and timeChoices, and wires clicks so every selection
     * change rewrites summaryView.
     */
    public void bindPickers() {
        summaryView = (TextView) findView(R.id.new_title);
        newPersonRecycler = (RecyclerView) findView(R.id.new_person);
        newPersonRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        newWeekRecycler = (RecyclerView) findView(R.id.new_week);
        newWeekRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        newTimeRecycler = (RecyclerView) findView(R.id.new_time);
        newTimeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        personPicker = new PersonAdapter(personChoices);
        newPersonRecycler.setAdapter(personPicker);
        weekPicker = new DateAdapter(weekChoices);
        newWeekRecycler.setAdapter(weekPicker);
        timePicker = new TimeAdapter(timeChoices);
        newTimeRecycler.setAdapter(timePicker);

        personPicker.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Goes through the static helpers, which amounts to
                // personPicker.setSelectedPosition followed by updateSummary.
                getPersonPicker(BookFragment.this).setSelectedPosition(position);
                refreshSummary(BookFragment.this);
            }
        });
        weekPicker.setOnItemClickListener((adapter, view, position) -> {
            weekPicker.setSelectedPosition(position);
            // The slot index is reset to 0 before the new day's list is swapped in, so
            // updateSummary never indexes past a shorter list. setNewData replaces the data and
            // refreshes the rows, and timePicker then holds that day's own list instead of
            // timeChoices.
            timePicker.selectedPosition = 0;
            timePicker.setNewData(weekChoices.get(position).getDayTime());
            updateSummary();
        });
        timePicker.setOnItemClickListener((adapter, view, position) -> {
            timePicker.setSelectedPosition(position);
            updateSummary();
        });
    }

    /**
     * Builds seven day buckets (1 to 7) from the breakfast, lunch and dinner hours, cut into slots by
     * averageDiningTime. Beans whose dayOfWeek is outside 1 to 7 are dropped.
     */
    private void loadChoices(ReservationMerchantBean merchantBean) {

        List<ReservationMerchantBean.LunchDiningHourListBean> diningHourList;

        // Party sizes 1 to maxReservePeople, with no selected flag; personPicker's initial
        // selectedPosition of 0 highlights size 1.
        int maxReservePeople = merchantBean.getMaxReservePeople();
        for (int i = 0; i < maxReservePeople; i++) {
            personChoices.add(new PersonalBean(String.valueOf(i + 1)));
        }

        Log.i(TAG, StringUtils.newBuilder("initDate: ").append(merchantBean.toString()).toString());

        diningHourList = new ArrayList<>(merchantBean.getBreakfastDiningHourList());
        diningHourList.addAll(merchantBean.getLunchDiningHourList());
        diningHourList.addAll(merchantBean.getDinnerDiningHourList());
        Log.i(TAG, StringUtils.newBuilder("initDate: ").append(diningHourList.toString()).toString());

        int averageDiningTime = merchantBean.getAverageDiningTime();
        // Same Sunday-as-0 numbering as in initBookData.
        int week = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 6) % 7;
        List<WeekTimeBean.DayTime> time7List = new ArrayList<>();
        List<WeekTimeBean.DayTime> time6List = new ArrayList<>();
        List<WeekTimeBean.DayTime> time5List = new ArrayList<>();
        List<WeekTimeBean.DayTime> time4List = new ArrayList<>();
        List<WeekTimeBean.DayTime> time3List = new ArrayList<>();
        List<WeekTimeBean.DayTime> time2List = new ArrayList<>();
        List<WeekTimeBean.DayTime> time1List = new ArrayList<>();

        for (ReservationMerchantBean.LunchDiningHourListBean bean : diningHourList) {
            int startTime = bean.getStartTime();
            int endTime = bean.getEndTime();
            boolean overnight = bean.isTomorrow();
            // Each opening period is cut by timeFormatter into slot strings, which are then parsed
            // to HHmm integers; every slot inherits the period's isTomorrow flag.
            List<String> timeStamp = timeFormatter.getTimeSlots(startTime, endTime, averageDiningTime);
            for (String stamp : timeStamp) {
                WeekTimeBean.DayTime time = new WeekTimeBean.DayTime();
                time.setTomorrow(overnight);
                time.setTime(timeFormatter.parseTime(stamp));
                int day = bean.getDayOfWeek();
                // Turns the bean's weekday into a bucket counted from today, with 1 as today;
                // dayOfWeek % 7 maps 7 to 0, Sunday in week's numbering. On a Wednesday week is 3:
                // dayOfWeek 3 gives (3-3+7)%7+1 = 1, and 7 gives (0-3+7)%7+1 = 5, four days ahead.
                if (day >= 1 && day <= 7) day = (day % 7 - week + 7) % 7 + 1;
                switch (day) {
                    case 1:
                        time1List.add(time);
                        break;
                    case 2:
                        time2List.add(time);
                        break;
                    case 3:
                        time3List.add(time);
                        break;
                    case 4:
                        time4List.add(time);
                        break;
                    case 5:
                        time5List.add(time);
                        break;
                    case 6:
                        time6List.add(time);
                        break;
                    case 7:
                        time7List.add(time);
                        break;
                }
            }
        }
        String currentTime = timeFormatter.getCurrentTime();
        int currentTimeInt = timeFormatter.parseTime(currentTime);
        // today only offers the slots that are still ahead
        List<WeekTimeBean.DayTime> time1ListClone = new ArrayList<>();
        for (WeekTimeBean.DayTime timeInt :
                time1List) {
            // The comparison is strict, so a slot equal to the current HHmm is dropped; buckets 2
            // to 7 keep every slot.
            if (timeInt.getTime() > currentTimeInt) {
                time1ListClone.add(timeInt);
            }
        }

        // Seven buckets are always added, in order 1 to 7 and independent of maxReserveDays, so
        // weekPicker's position p shows bucket p+1.
        weekChoices.add(new WeekTimeBean(1, 0L, true, time1ListClone));
        weekChoices.add(new WeekTimeBean(2, 0L, false, time2List));
        weekChoices.add(new WeekTimeBean(3, 0L, false, time3List));
        weekChoices.add(new WeekTimeBean(4, 0L, false, time4List));
        weekChoices.add(new WeekTimeBean(5, 0L, false, time5List));
        weekChoices.add(new WeekTimeBean(6, 0L, false, time6List));
        weekChoices.add(new WeekTimeBean(7, 0L, false, time7List));

        // The pickers were created over these lists in bindPickers; setNewData refreshes them, and
        // the time picker starts on today's filtered slots before the first summary is written.
        personPicker.setNewData(personChoices);
        weekPicker.setNewData(weekChoices);
        timePicker.setNewData(weekChoices.get(0).getDayTime());
        updateSummary();
    }

    /**
     * Static accessors used by the anonymous person listener and by sendPreOrder's callback; each
     * just forwards to the given fragment's field or to updateSummary.
     */
    public static PersonAdapter getPersonPicker(BookFragment fragment) {
        return fragment.personPicker;
    }

    public static void refreshSummary(BookFragment fragment) {
        fragment.updateSummary();
    }

    /**
     * Returns null until setMerchant has run initBookData.
     */
    public static ReservationMerchantBean getMerchant(BookFragment fragment) {
        return fragment.merchant;
    }

}
