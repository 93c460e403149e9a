/*
 * Runs the reservation screens under Robolectric with the LoggedInServer rule: restaurant search
 * by location and keyword, and booking from BookActivity through SelectTableActivity and
 * WriteOrderActivity. It also covers the reservations tab of MyOrderActivity with cancel, rebook
 * and delete, and the map screen. Each next screen is built by hand from the intent the previous
 * one started, taken with awaitStarted, because Robolectric records started activities without
 * launching them. row and text idle the main looper briefly so a RecyclerView has laid out its
 * rows before a holder is looked up. tomorrowAt gives the whole-hour times the stored reservations
 * are compared with, and server state is read back through the rule after each step.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ReservationRequestBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.orm.OrderDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import unnamed.OrderEntity;

/**
 * Finding a restaurant, booking, the reservations and the map, from the screens their callers open, logged in against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationJobsTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /** Search: HomeActivity opens ReservationActivity once location is allowed. */
    @Test
    public void searchFindsSeededRestaurantByKeyword() throws Exception {
        // The location grant and a simulated GPS fix must exist before the activity is built, so
        // the screen can load nearby restaurants on start; three are expected.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location duomo = new Location(LocationManager.GPS_PROVIDER);
        duomo.setLatitude(45.4642);
        duomo.setLongitude(9.1900);
        duomo.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(duomo);
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.reservation_list_recycler_view);
        LoggedInServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Trattoria da Marco", text(list, 0, R.id.item_merchant_name_tv));
        assertEquals("Sushi Ichiban", text(list, 2, R.id.item_merchant_name_tv));

        // The search runs on the keyboard's search action, not a button. "sushi" narrows the list
        // to one row, and tapping it starts BookActivity for merchant M200.
        EditText search = activity.findViewById(R.id.reservation_search_edit);
        search.setText("sushi");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LoggedInServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Sushi Ichiban", text(list, 0, R.id.item_merchant_name_tv));
        row(list, 0).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("M200", book.getStringExtra(BookActivity.EXTRA_MERCHANT));
    }

    /** The history from the menu, with no location come yet. */
    @Test
    public void historyOpensWithoutALocation() {
        // No permission or location is set here; the menu must still open the history list,
        // leaving requestType 2 on the fragment and the popup dismissed.
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        activity.findViewById(R.id.reservation_menu_iv).performClick();
        activity.menuPopup.getContentView().findViewById(R.id.popuwindow_menu_history_record).performClick();
        assertEquals(2, activity.listFragment.requestType);
        assertFalse(activity.menuPopup.isShowing());
    }

    /** Booking: the merchant's one table is booked for tomorrow's first slot, ten minutes longer by its "+"; then that slot has none. */
    @Test
    public void bookingFreeSlotEndsInReservationTheListShows() throws Exception {
        // startBook has already chosen tomorrow. Row 3's title must end in "11:30"; row 0 is then
        // chosen, which the later times place at 9:00.
        BookActivity book = startBook("M200");
        // tomorrow's times run on from breakfast through lunch and dinner
        RecyclerView times = book.findViewById(R.id.new_time);
        row(times, 3).performClick();
        assertTrue(((TextView) book.findViewById(R.id.new_title)).getText().toString().endsWith("11:30"));
        row(times, 0).performClick();
        book.findViewById(R.id.book_sure_btn).performClick();
        SelectTableActivity select = Robolectric.buildActivity(SelectTableActivity.class, awaitStarted(book)).setup().get();
        // Tapping the only table selects it, and its "+" lengthens the slot by ten minutes. The
        // slot's end goes from 10:00 to 10:10, that is tomorrowAt(10) plus 600000 ms.
        row(select.findViewById(R.id.select_table_recycler_view), 0).performClick();
        row(select.findViewById(R.id.select_table_recycler_view), 0).findViewById(R.id.iv_add).performClick();
        select.findViewById(R.id.select_table_sure_btn).performClick();
        WriteOrderActivity write = Robolectric.buildActivity(WriteOrderActivity.class, awaitStarted(select)).setup().get();
        assertEquals("Table: T1", ((TextView) write.findViewById(R.id.write_order_table_tv)).getText().toString());
        write.findViewById(R.id.write_order_sure_btn).performClick();

        // The detail screen gets the new reservation's id. The server must hold exactly one
        // reservation, on table M200-T1 with the times below.
        Intent detail = awaitStarted(write);
        List<JsonObject> held = server.server.reservations(LoggedInServer.MOBILE);
        assertEquals(1, held.size());
        assertEquals(held.get(0).get("id").getAsString(), detail.getStringExtra(ReservationDetailActivity.EXTRA_RESERVATION_ID));
        assertEquals("[\"M200-T1\"]", held.get(0).get("tableIds").toString());
        assertEquals(tomorrowAt(9), held.get(0).get("startTime").getAsLong());
        assertEquals(tomorrowAt(10) + 10 * 60_000, held.get(0).get("endTime").getAsLong());

        // The new reservation appears on the tab with the booking-success string as its state.
        RecyclerView list = reservationTab();
        assertEquals("Sushi Ichiban", text(list, 0, R.id.item_reservation_name_tv));
        assertEquals(App.getInstance().getString(R.string.toast_book_sucess), text(list, 0, R.id.item_reservation_state_tv));

        // The same first slot is booked again; with its one table taken, the no-table toast must
        // show and nothing may start.
        BookActivity again = startBook("M200");
        again.findViewById(R.id.book_sure_btn).performClick();
        String noTable = App.getInstance().getString(R.string.toast_shengyu_table);
        LoggedInServer.await(() -> noTable.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The reservations tab of MyOrderActivity, its detail, cancel, rebook and delete. */
    @Test
    public void cancellingMovesReservationToCancelledAndFreesItsTable() throws Exception {
        // Books M100-A1 from 12:00 to 13:30 tomorrow through the API without the screens;
        // blockingFirst waits for the reply, so freeTables already excludes the table.
        long start = tomorrowAt(12), end = start + 90 * 60_000;
        ReservationRequestBean request = new ReservationRequestBean();
        request.merchantId = "M100";
        request.dinerCount = "2";
        request.startTime = String.valueOf(start);
        request.endTime = String.valueOf(end);
        request.tableIdList = List.of("M100-A1");
        NetUtils.getApiService().reservationOrder(request).blockingFirst();
        assertFalse(server.server.freeTables("M100", start, end).contains("M100-A1"));
        // the orders tab beside it lists this account's dine-in orders only
        App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("id", "1001").commit();
        // The inserts run on their own thread, and join holds the test until both are stored
        // before the tab opens.
        Thread store = new Thread(() -> {
            OrderDatabase.getInstance(App.getInstance()).getOrderDao().insert(new OrderEntity("o1", "1001", "", "", "", "1700000000000", "12.5", "o1", "t1", "", "Trattoria da Marco", "order"));
            OrderDatabase.getInstance(App.getInstance()).getOrderDao().insert(new OrderEntity("o2", "2002", "", "", "", "1700000000000", "8", "o2", "t2", "", "Sushi Ichiban", "order"));
        });
        store.start();
        store.join();

        RecyclerView list = reservationTab();
        RecyclerView orders = list.getRootView().findViewById(R.id.order_recycler_view);
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("Trattoria da Marco", text(orders, 0, R.id.order_item_name_tv));
        row(list, 0).performClick();
        // The reservation row starts the detail screen from the tab's activity with fromWhere
        // 1008.
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(1008, opened.getIntExtra("fromWhere", 0));
        ReservationDetailActivity detail = Robolectric.buildActivity(ReservationDetailActivity.class, opened).setup().get();
        TextView button = detail.findViewById(R.id.invoice_information_sure_btn);
        // The button label follows the reservation's state once it has loaded, so it is polled
        // until it reads cancel_order.
        LoggedInServer.await(() -> button.getText().toString().equals(detail.getString(R.string.cancel_order)));
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation the server marks the reservation canceled and frees M100-A1 for
        // the same span, and the screen starts ReservationActivity.
        LoggedInServer.await(() -> detail.getString(R.string.toast_cancel_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("canceled", server.server.reservations(LoggedInServer.MOBILE).get(0).get("state").getAsString());
        assertTrue(server.server.freeTables("M100", start, end).contains("M100-A1"));
        assertEquals(ReservationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // A fresh detail screen on the same intent loads the canceled state, so its button turns
        // into rebook, which opens BookActivity for M100.
        ReservationDetailActivity closed = Robolectric.buildActivity(ReservationDetailActivity.class, opened).setup().get();
        TextView rebook = closed.findViewById(R.id.invoice_information_sure_btn);
        LoggedInServer.await(() -> rebook.getText().toString().equals(closed.getString(R.string.again_reservation)));
        rebook.performClick();
        assertEquals("M100", shadowOf(closed).getNextStartedActivity().getStringExtra(BookActivity.EXTRA_MERCHANT));

        // Deleting from a freshly opened tab must empty both the list and the server's
        // reservations.
        RecyclerView again = reservationTab();
        row(again, 0).findViewById(R.id.item_reservation_delete_tv).performClick();
        LoggedInServer.await(() -> again.getAdapter().getItemCount() == 0);
        assertTrue(server.server.reservations(LoggedInServer.MOBILE).isEmpty());
    }

    /** The map, as BookActivity's map button opens it. */
    @Test
    public void mapStartsAtTheGivenPlace() {
        // The coordinates go in the latitude and longitude extras. The map arrives through a
        // callback, so it is caught in a one-element array, and idling the looper delivers it.
        Intent intent = new Intent(App.getInstance(), BasicMapActivity.class)
                .putExtra("latitude", 45.4781).putExtra("longitude", 9.2096);
        BasicMapActivity activity = Robolectric.buildActivity(BasicMapActivity.class, intent).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        LatLng place = new LatLng(45.4781, 9.2096);
        // The first marker and the camera target both sit on the given place, at zoom 15.
        assertEquals(place, map[0].getMarkers().get(0).getPosition());
        assertEquals(place, map[0].getCameraPosition().target);
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);

        // The route button opens a VIEW intent whose URL carries the same coordinates.
        activity.findViewById(R.id.iv_way).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=45.4781,9.2096", web.getDataString());
    }

    /** BookActivity as ReservationListFragment opens it, with tomorrow chosen (its first slot). */
    private static BookActivity startBook(String merchantId) throws InterruptedException {
        // Polls until the merchant has loaded, then taps row 1 of the week list, which the booking
        // test treats as tomorrow.
        Intent intent = new Intent(App.getInstance(), BookActivity.class).putExtra(BookActivity.EXTRA_MERCHANT, merchantId);
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        LoggedInServer.await(() -> book.getMerchant() != null);
        row(book.findViewById(R.id.new_week), 1).performClick();
        return book;
    }

    /**
     * Opens MyOrderActivity and idles 100 ms so the tabs exist, then taps the second tab. It
     * returns only once the reservations list shows at least one row.
     */
    private static RecyclerView reservationTab() throws InterruptedException {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((android.view.ViewGroup) activity.findViewById(R.id.my_order_tab_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.reservation_recycler_view);
        LoggedInServer.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * peek polls without removing the intent; the final get takes it off, so the next check sees
     * only later starts.
     */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        LoggedInServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * idleFor runs queued main-looper work for 100 ms so rows are bound.
     * findViewHolderForAdapterPosition gives null for a row not laid out, and then itemView
     * throws.
     */
    private static android.view.View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Adds one day in the default time zone, sets the hour and zeroes the smaller fields. For
     * example tomorrowAt(12) is noon tomorrow, and Calendar.add rolls a month's last day over into
     * the next month.
     */
    private static long tomorrowAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
