/*
 * The server starts each test holding one invoice header for the account, with id "1" and type
 * "101". openAddForm reaches AddInvoiceActivity through the list opened as from the home drawer.
 * The form has three tab fragments: company, personal and sole trader. Each fragment is filled
 * with fill, given country, province and city through pickPlaces, and saved with save, which waits
 * for the form to finish and checks the toast. The stored records are then read from the server,
 * and the list is reopened to check the shown names. The other tests cover editing the seeded
 * header, the three ways the list hands a chosen header back, and the form checks that refuse a
 * save.
 */
package com.selreren.orderproject.module.activity;

import static com.selreren.orderproject.LoggedInServer.MOBILE;
import static com.selreren.orderproject.LoggedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.module.fragment.InvoiceCompany2Fragment;
import com.selreren.orderproject.module.fragment.InvoiceCompanyFragment;
import com.selreren.orderproject.module.fragment.InvoicePersonalFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationSelectDialog;

/**
 * Invoice headers added, edited and chosen through InvoiceInformationListActivity and
 * AddInvoiceActivity's three forms, against the central server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceProfilesTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /**
     * The company tab is the one shown first, so its fragment is used without any tab click.
     */
    @Test
    public void companyFormSavesAHeaderTheListShows() throws Exception {
        AddInvoiceActivity form = openAddForm();
        InvoiceCompanyFragment company = form.companyFragment;
        fill(company.invoiceNameEdit, "Bianchi Srl", company.invoiceGeneralNumberEdit, "09876543210",
                company.invoiceAddressEdit, "Via Appia 3", company.invoiceZipCodeEdit, "00054",
                company.invoiceCodeEdit, "KRRH6B9");
        // The country, province and city are each chosen in their own dialog, and that order
        // matters, because each list loads after its parent is chosen.
        pickPlaces(form, company.country_tv, company.province_tv, company.city_tv, "Fiumicino");
        save(form, company.addInvoiceInformationSureBtn, R.string.toast_invoice_sucess_make);

        JsonObject saved = newest();
        // The type codes are "101" for company, "102" for personal and "103" for sole trader.
        assertEquals("101", saved.get("type").getAsString());
        assertEquals("09876543210", saved.get("companyTaxNo").getAsString());
        // The three place ids are joined with slashes so that one assertion checks them all.
        assertEquals("1/12/122", saved.get("countryId").getAsString() + "/" + saved.get("provinceId").getAsString()
                + "/" + saved.get("cityId").getAsString());
        // The list is reopened from the home drawer to check that the new header is shown.
        assertTrue(names(openList(home())).contains("Bianchi Srl"));
    }

    @Test
    public void personalFormSavesAHeaderTheListShows() throws Exception {
        AddInvoiceActivity form = openAddForm();
        form.tabPersonal.performClick();
        // Running the looper commits the tab's fragment transaction, so the personal fragment's
        // views exist before they are used.
        shadowOf(Looper.getMainLooper()).idle();
        InvoicePersonalFragment personal = form.personalFragment;
        // The personal form comes with a seven-zero recipient code already filled in, and the
        // server must receive that same code.
        assertEquals("0000000", personal.invoiceCodeEdit.getText().toString());
        fill(personal.invoiceNameFirst, "Luca", personal.invoiceNameEdit, "Verdi",
                personal.invoiceGeneralNumberEdit, "VRDLCU80A01F205X", personal.invoiceAddressEdit, "Corso Como 5",
                personal.invoiceZipCodeEdit, "20154");
        pickPlaces(form, personal.country_tv, personal.province_tv, personal.city_tv, "Milano");
        save(form, personal.addInvoiceInformationSureBtn, R.string.toast_invoice_sucess_make);

        JsonObject saved = newest();
        assertEquals("102", saved.get("type").getAsString());
        // The first and last names are stored separately and are joined here only to compare them.
        assertEquals("Luca Verdi", saved.get("firstName").getAsString() + " " + saved.get("lastName").getAsString());
        assertEquals("0000000", saved.get("recipientCode").getAsString());
        assertTrue(names(openList(home())).contains("Luca Verdi"));
    }

    @Test
    public void soleTraderFormSavesAHeaderTheListShows() throws Exception {
        AddInvoiceActivity form = openAddForm();
        form.tabUnit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InvoiceCompany2Fragment unit = form.unitFragment;
        fill(unit.invoiceNameEdit, "Ferri Anna", unit.invoiceGeneralNumberEdit, "11223344556",
                unit.invoiceAddressEdit, "Carrer Gran 8", unit.invoiceZipCodeEdit, "08911");
        pickPlaces(form, unit.country_tv, unit.province_tv, unit.city_tv, "Badalona");
        save(form, unit.addInvoiceInformationSureBtn, R.string.toast_invoice_sucess_make);

        JsonObject saved = newest();
        assertEquals("103", saved.get("type").getAsString());
        // No recipient code is typed here, so the sole trader form must send a six-zero code of
        // its own.
        assertEquals("000000", saved.get("recipientCode").getAsString());
        assertEquals("212", saved.get("cityId").getAsString());
        assertTrue(names(openList(home())).contains("Ferri Anna"));
    }

    @Test
    public void editingAHeaderUpdatesItInPlace() throws Exception {
        // The list holds only the seeded header, so row 0 is that header.
        InvoiceInformationListActivity list = openList(home());
        row(list, 0).findViewById(R.id.item_invoice_edit).performClick();
        AddInvoiceActivity form = Robolectric.buildActivity(AddInvoiceActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The form loads the header from the server, so the test waits until the company name
        // appears before editing.
        shadowOf(Looper.getMainLooper()).idle();
        InvoiceCompanyFragment company = form.companyFragment;
        await(() -> company.invoiceNameEdit.getText().toString().equals("Rossi Design Srl"));
        assertEquals("Milano", company.city_tv.getText().toString());

        company.invoiceNameEdit.setText("Rossi Studio Srl");
        save(form, company.addInvoiceInformationSureBtn, R.string.toast_invoice_sucess);
        // A single record after saving means the edit replaced the header rather than adding
        // another one. The recipient code and city, which were not touched, must keep their
        // values.
        List<JsonObject> saved = server.server.invoices(MOBILE);
        assertEquals(1, saved.size());
        assertEquals("Rossi Studio Srl", saved.get(0).get("companyName").getAsString());
        assertEquals("M5UXCR1", saved.get(0).get("recipientCode").getAsString());
        assertEquals("111", saved.get(0).get("cityId").getAsString());
        assertEquals(List.of("Rossi Studio Srl"), names(openList(home())));
    }

    @Test
    public void openedForAResultHandsTheChosenHeaderBack() throws Exception {
        // takeaway checkout (request 111): the header in use is marked, the chosen one comes back as "invoice"
        Bundle checkout = new Bundle();
        // These extras make the list mark the header currently in use, here id "1", and return the
        // chosen header as a result.
        checkout.putBoolean("isNeedBackInvoiceId", true);
        checkout.putString("mInvoiceId", "1");
        InvoiceInformationListActivity list = openList(checkout);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_invoice_chosen).getVisibility());
        // A row tap in this mode finishes the list with RESULT_OK and the bean under "invoice".
        row(list, 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        InvoiceBean chosen = (InvoiceBean) shadowOf(list).getResultIntent().getSerializableExtra("invoice");
        assertEquals("1", chosen.getId());
        assertEquals("Rossi Design Srl", chosen.getCompanyName());

        // the bill lists (isHome false): nothing marked, the chosen one comes back as "info"
        Bundle bill = new Bundle();
        bill.putBoolean("isHome", false);
        list = openList(bill);
        // With "isHome" false, no row is marked and the result is put under "info" instead.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_invoice_chosen).getVisibility());
        row(list, 0).performClick();
        assertEquals("1", ((InvoiceBean) shadowOf(list).getResultIntent().getSerializableExtra("info")).getId());

        // the home drawer: a tap opens the header for editing instead
        list = openList(home());
        // Opened from home, a row tap starts the form with the header's type and id, and the list
        // stays open.
        row(list, 0).performClick();
        assertFalse(list.isFinishing());
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddInvoiceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("101", edit.getStringExtra(AddInvoiceActivity.KEY_TYPE));
        assertEquals("1", edit.getStringExtra(AddInvoiceActivity.INVOICE_ID));
    }

    @Test
    public void formsRefuseEmptyAndWrongLengthFields() throws Exception {
        AddInvoiceActivity form = openAddForm();
        InvoiceCompanyFragment company = form.companyFragment;
        // Each click asserts the toast for the first check that fails. The province picker refuses
        // to open before a country is chosen.
        click(company.province_tv, R.string.please_input_invoice_choice_country);
        // With nothing filled in, the company name is the first field the form asks for.
        click(company.addInvoiceInformationSureBtn, R.string.toast_company_name);
        fill(company.invoiceNameEdit, "Bianchi Srl", company.invoiceGeneralNumberEdit, "09876543210",
                company.invoiceAddressEdit, "Via Appia 3", company.invoiceZipCodeEdit, "00054");
        // Every field is filled except the recipient code, so that code is the next thing asked
        // for.
        click(company.addInvoiceInformationSureBtn, R.string.please_input_invoice_address_id);
        company.invoiceCodeEdit.setText("KRRH6B9");
        // With the code filled, the missing places come next.
        click(company.addInvoiceInformationSureBtn, R.string.please_input_invoice_country);
        pickPlaces(form, company.country_tv, company.province_tv, company.city_tv, "Roma");
        // A four-digit postal code is refused as too short, and "00054" is accepted again right
        // after.
        company.invoiceZipCodeEdit.setText("0005");
        click(company.addInvoiceInformationSureBtn, R.string.toast_mail_leng);
        company.invoiceZipCodeEdit.setText("00054");
        // A six-character code is refused on the company form, which wants seven.
        company.invoiceCodeEdit.setText("KRRH6B");
        click(company.addInvoiceInformationSureBtn, R.string.toast_length_invoice_length);

        form.tabPersonal.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InvoicePersonalFragment personal = form.personalFragment;
        click(personal.addInvoiceInformationSureBtn, R.string.toast_input_first_name);
        // The tax number "VRDLCU80A0" has 10 characters against the 16 of the valid one above, so
        // the length check refuses it.
        fill(personal.invoiceNameFirst, "Luca", personal.invoiceNameEdit, "Verdi",
                personal.invoiceGeneralNumberEdit, "VRDLCU80A0", personal.invoiceAddressEdit, "Corso Como 5",
                personal.invoiceZipCodeEdit, "20154");
        pickPlaces(form, personal.country_tv, personal.province_tv, personal.city_tv, "Milano");
        click(personal.addInvoiceInformationSureBtn, R.string.toast_common_length);

        form.tabUnit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InvoiceCompany2Fragment unit = form.unitFragment;
        fill(unit.invoiceNameEdit, "Ferri Anna", unit.invoiceGeneralNumberEdit, "11223344556",
                unit.invoiceAddressEdit, "Carrer Gran 8", unit.invoiceZipCodeEdit, "08911",
                unit.invoiceCodeEdit, "0000000");
        pickPlaces(form, unit.country_tv, unit.province_tv, unit.city_tv, "Badalona");
        click(unit.addInvoiceInformationSureBtn, R.string.toast_invoice_length_6);

        assertFalse(form.isFinishing());
        // Still only the seeded header: no refused form saved anything.
        assertEquals(1, server.server.invoices(MOBILE).size());
    }

    private static Bundle home() {
        Bundle extras = new Bundle();
        extras.putBoolean("isHome", true);
        return extras;
    }

    /**
     * The expected count is read from the server first. If the adapter never reaches it, await
     * fails after its 20 s limit.
     */
    private InvoiceInformationListActivity openList(Bundle extras) throws Exception {
        Intent intent = new Intent(App.getInstance(), InvoiceInformationListActivity.class).putExtras(extras);
        InvoiceInformationListActivity list = Robolectric.buildActivity(InvoiceInformationListActivity.class, intent).setup().get();
        int count = server.server.invoices(MOBILE).size();
        await(() -> list.adapter.getData().size() == count);
        return list;
    }

    /** The list from the home drawer, its add button, and the form it opens. */
    private AddInvoiceActivity openAddForm() throws Exception {
        InvoiceInformationListActivity list = openList(home());
        list.findViewById(R.id.invoice_list_add_btn).performClick();
        AddInvoiceActivity form = Robolectric.buildActivity(AddInvoiceActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static View row(InvoiceInformationListActivity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.invoice_list_recycler_view);
        layOut(recyclerView);
        // A view holder exists only for rows that have been laid out, hence layOut first. A row
        // outside the laid out area gives null here.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(InvoiceInformationListActivity list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            View row = row(list, i);
            // the name stands on the left, above the tax number
            assertEquals(row.findViewById(R.id.item_invoice_tax_no).getLeft(), row.findViewById(R.id.item_invoice_name).getLeft());
            names.add(((TextView) row.findViewById(R.id.item_invoice_name)).getText().toString());
        }
        return names;
    }

    private static void layOut(View view) {
        // Measures and lays out the view at exactly 480 by 2000 pixels, so the RecyclerView binds
        // the rows that fit in that height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private static void fill(Object... editsAndTexts) {
        // Arguments come in pairs of EditText and text. An odd count throws
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        for (int i = 0; i < editsAndTexts.length; i += 2) {
            ((EditText) editsAndTexts[i]).setText((String) editsAndTexts[i + 1]);
        }
    }

    /** Italia/Milano, Italia/Roma or España/Barcelona by the city, each chosen in LocationSelectDialog. */
    private static void pickPlaces(AddInvoiceActivity form, TextView country, TextView province, TextView city,
                                   String cityName) throws Exception {
        // Badalona is the only city here starting with "Ba", so it selects Spain. Fiumicino and
        // Roma fall under the Roma province, and Milano under its own.
        boolean spain = cityName.startsWith("Ba");
        pick(form, country, spain ? "España" : "Italia");
        pick(form, province, spain ? "Barcelona" : cityName.equals("Milano") ? "Milano" : "Roma");
        pick(form, city, cityName);
        assertEquals(cityName, city.getText().toString());
    }

    private static void pick(AddInvoiceActivity form, TextView picker, String name) throws Exception {
        picker.performClick();
        // A one-element array lets the lambda store the dialog it finds.
        LocationSelectDialog[] dialog = new LocationSelectDialog[1];
        // Waits until the dialog fragment is attached and its list of names has loaded the one
        // wanted.
        await(() -> (dialog[0] = (LocationSelectDialog) form.getSupportFragmentManager()
                .findFragmentByTag(LocationSelectDialog.TAG)) != null && dialog[0].names.contains(name));
        layOut(dialog[0].recyclerView);
        // The index in names is used as the adapter position, so this relies on the two having the
        // same order.
        dialog[0].recyclerView.findViewHolderForAdapterPosition(dialog[0].names.indexOf(name)).itemView.performClick();
        dialog[0].findView(R.id.dialog_sure_btn).performClick();
        // Waits for the dialog to go away before the next picker is clicked, so the next lookup
        // cannot find this dialog again.
        await(() -> form.getSupportFragmentManager().findFragmentByTag(LocationSelectDialog.TAG) == null);
        assertEquals(name, picker.getText().toString());
    }

    /** A click the form refuses with this toast. */
    private static void click(View view, int toast) {
        view.performClick();
        // The toast is posted, so the looper must run before the toast's text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(App.getInstance().getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private static void save(AddInvoiceActivity form, View button, int toast) throws Exception {
        button.performClick();
        // Waits for the form to finish after the server answers, and only then checks the success
        // toast.
        await(form::isFinishing);
        assertEquals(App.getInstance().getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private JsonObject newest() {
        List<JsonObject> saved = server.server.invoices(MOBILE);
        // Exactly two records are expected, the seeded one and the new one, and the new one is
        // second.
        assertEquals(2, saved.size());
        return saved.get(1);
    }
}
