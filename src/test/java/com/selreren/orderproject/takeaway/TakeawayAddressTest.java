/*
 * Checks the account's delivery address screens end to end: the list loaded from the server,
 * deleting a row, the add form's checks and saving, and editing a saved row. The list screen stays
 * open for the whole test and starts the form through intents. The test picks those intents up
 * with shadowOf and opens the form itself with Screens.open. Place-picker answers are fed back by
 * hand with receiveResult. Each outcome is checked against the server's stored addresses, read
 * fresh by addresses() every time.
 */
package com.selreren.orderproject.takeaway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.JsonObject;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.takeaway.receipaAddress.TaReceiptAddressActivity;
import com.selreren.orderproject.takeaway.receipaAddress.TaReceiptAddressAddActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Delivery addresses: the list, deleting a row, adding one through the form, editing one. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayAddressTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Before
    public void setUp() {
        // Runs before each test with this server; the account then holds two addresses, a1 then
        // a2, as the list test expects.
        Screens.atDuomo(server);
    }

    /**
     * Reads the server's current list on every call, so a lambda passed to await sees changes as
     * they land.
     */
    private List<JsonObject> addresses() {
        return server.server.takeawayAddresses(LoggedInServer.MOBILE);
    }

    /**
     * Presses save on a form that lacks a field, lets pending work run, and checks that the
     * message for that field is the latest toast; the form stays open for the next step.
     */
    private static void refused(TaReceiptAddressAddActivity form, int message) {
        form.findViewById(R.id.btn_save).performClick();
        Screens.settle();
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listDeleteAddAndEdit() throws Exception {
        ActivityController<TaReceiptAddressActivity> screen = Robolectric.buildActivity(TaReceiptAddressActivity.class,
                new Intent(App.getInstance(), TaReceiptAddressActivity.class)).setup();
        TaReceiptAddressActivity list = screen.get();
        // The list starts with both seeded addresses.
        LoggedInServer.await(() -> list.adapter.getData().size() == 2);
        // Deleting row 0 removes a1, which leaves a2 alone on the server.
        Screens.tap(list.mRecyclerView, 0, R.id.delete);
        LoggedInServer.await(() -> addresses().size() == 1);
        assertEquals("a2", addresses().get(0).get("id").getAsString());
        // The row count and the success toast are awaited together, because both follow the
        // server's answer.
        LoggedInServer.await(() -> list.adapter.getData().size() == 1
                && list.getString(R.string.successfully_deleted).equals(ShadowToast.getTextOfLatestToast()));

        // A new address: each required field is asked for in turn.
        list.findViewById(R.id.all).performClick();
        // The add form is opened from the intent the list screen started.
        TaReceiptAddressAddActivity form = Screens.open(server, TaReceiptAddressAddActivity.class, shadowOf(list).getNextStartedActivity());
        // The fields are refused in a fixed order: name, phone, address, then detailed address.
        // Each refusal proves that the earlier fields passed.
        refused(form, R.string.name_cannot_be_empty);
        form.etName.setText("Luca Bianchi");
        refused(form, R.string.phone_cannot_be_empty);
        form.etPhone.setText("3337654321");
        refused(form, R.string.address_cannot_be_empty);
        // Tapping the address field starts a place picker, whose answer is the three extras
        // place_address, place_latitude and place_longitude.
        form.etAddress.performClick();
        Screens.settle();
        Intent picked = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(picked, Activity.RESULT_OK, new Intent().putExtra("place_address", "Via Dante 7, Milano")
                .putExtra("place_latitude", 45.466).putExtra("place_longitude", 9.186));
        refused(form, R.string.detailed_address_cannot_be_empty);
        form.etAddress2.setText("Flat 2");
        // Gender and label are chosen by tapping; settle lets each selection redraw before its
        // colour is read.
        form.tvMr.performClick();
        Screens.settle();
        form.tvLabelHome.performClick();
        Screens.settle();
        // The chosen ones' white text stands on the main colour.
        assertEquals(form.getColor(R.color.ta_main), ((ColorDrawable) form.tvMr.getBackground().getCurrent()).getColor());
        assertEquals(form.getColor(R.color.ta_main), ((ColorDrawable) form.tvLabelHome.getBackground().getCurrent()).getColor());
        form.findViewById(R.id.btn_save).performClick();
        LoggedInServer.await(form::isFinishing);
        assertEquals(2, addresses().size());
        JsonObject added = addresses().get(1);
        // The new address is second on the server and keeps each field as entered, with gender M,
        // label home and the picked latitude.
        assertEquals("Luca Bianchi|M|Via Dante 7, Milano|Flat 2|home|45.466",
                String.join("|", List.of("username", "gender", "address", "addressDetail", "labelEnum", "latitude").stream()
                        .map(f -> added.get(f).getAsString()).collect(Collectors.toList())));

        // Editing keeps the id and sends the changed fields, a newly picked place's coordinates too.
        screen.pause().resume();
        // After the pause and resume the list shows two rows again, the new address included.
        LoggedInServer.await(() -> list.adapter.getData().size() == 2);
        // Row 0 is now a2, whose detailed address is seeded as Office 4.
        Screens.tap(list.mRecyclerView, 0, R.id.address_edit);
        TaReceiptAddressAddActivity edit = Screens.open(server, TaReceiptAddressAddActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Office 4", edit.etAddress2.getText().toString());
        edit.etAddress2.setText("Office 5");
        edit.etAddress.performClick();
        Screens.settle();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("place_address", "Via Padova 200, Milano").putExtra("place_latitude", 45.497).putExtra("place_longitude", 9.238));
        edit.findViewById(R.id.btn_save).performClick();
        // Waits for the changed detail, then checks that the same id now holds the newly picked
        // place and both of its coordinates.
        LoggedInServer.await(() -> addresses().get(0).get("addressDetail").getAsString().equals("Office 5"));
        assertEquals("a2 Via Padova 200, Milano 45.497 9.238", String.join(" ", List.of("id", "address", "latitude", "longitude").stream()
                .map(f -> addresses().get(0).get(f).getAsString()).collect(Collectors.toList())));
    }
}
