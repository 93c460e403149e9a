/*
 * Exercises PersonDataActivity, opened with the server's account for the test number passed as an
 * AccountBean. Each field change follows one loop: a row click starts an editor or shows a dialog,
 * and the test builds that editor from the started intent. It then feeds the editor's result back
 * with receiveResult and waits until the server's account holds the new value. held reads the
 * server's copy, text reads the screen, and click pauses after each tap. The avatar test covers
 * the storage permission check, a camera photo written to the screen's chosen file, and a gallery
 * pick served from a registered content stream, each uploaded after re-encoding.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.AccountBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import unnamed.Permissions;

/** The profile screen, opened as HomeActivity opens it, saving each field on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /**
     * Gson turns the server's JSON account into an AccountBean under PersonDataActivity.TAG, so
     * the screen starts from the same values the server holds.
     */
    private PersonDataActivity open() {
        Intent intent = new Intent();
        intent.putExtra(PersonDataActivity.TAG, new Gson().fromJson(server.server.account(LoggedInServer.MOBILE), AccountBean.class));
        return Robolectric.buildActivity(PersonDataActivity.class, intent).setup().get();
    }

    /**
     * Gives null for a field the account lacks instead of throwing, otherwise the field as a
     * string.
     */
    private String held(String field) {
        JsonObject account = server.server.account(LoggedInServer.MOBILE);
        return account.has(field) ? account.get(field).getAsString() : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the editor that the screen started, types text, taps its button; the editor's result. */
    private static Activity edit(Class<? extends Activity> editor, Intent started, int editId, String text) {
        // The editor is built from the very intent the profile screen started, so its extras, such
        // as the current value under "key", reach it unchanged.
        Activity activity = Robolectric.buildActivity(editor, started).setup().get();
        ((EditText) activity.findViewById(editId)).setText(text);
        // All three editors used here confirm with login_select_login_btn; afterwards the editor's
        // shadow holds the result code and intent that the profile screen is given.
        activity.findViewById(R.id.login_select_login_btn).performClick();
        return activity;
    }

    private void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        LoggedInServer.await(() -> true); // lets the debounced click listeners take clicks again
    }

    @Test
    public void eachFieldIsSavedAndShown() throws Exception {
        PersonDataActivity activity = open();
        assertEquals("Marta Rossi", text(activity, R.id.person_data_name_tv));
        assertEquals("3331234567", text(activity, R.id.person_data_phone_number_tv));
        assertEquals("Female", text(activity, R.id.person_data_gender_tv));

        // The started intent must ask for the name type. The typed value has spaces around it and
        // must come back trimmed, both on screen and in the server's nickname field.
        click(activity, R.id.rl_name);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangPersonDataActivity.TYPE_NAME, started.getIntExtra(ChangPersonDataActivity.EXTRA_TYPE, 0));
        Activity editor = edit(ChangPersonDataActivity.class, started, R.id.et, " Marta R. ");
        shadowOf(activity).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Marta R.", text(activity, R.id.person_data_name_tv));
        LoggedInServer.await(() -> "Marta R.".equals(held("nickname")));

        // setGender returns only once the server holds the code, so the label check after it sees
        // the saved state.
        setGender(activity, R.id.gender_man_tv, "M");
        assertEquals("Male", text(activity, R.id.person_data_gender_tv));

        click(activity, R.id.rl_birth);
        // updateDate takes a zero-based month, so 4 is May and the label reads 1991-05-20; the
        // label is read only after the dialog is dismissed.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1991, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedInServer.await(() -> !picker.isShowing());
        assertEquals("1991-05-20", text(activity, R.id.person_data_birthday_tv));
        LoggedInServer.await(() -> "1991-05-20".equals(held("birthday")));

        // The address editor receives the current address under "key". Its trailing space is
        // trimmed before saving, so screen and server both end up with "Corso Italia 3, Torino".
        click(activity, R.id.rl_address);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Via Roma 12, Milano", started.getStringExtra("key"));
        editor = edit(ChangeAddressActivity.class, started, R.id.et, "Corso Italia 3, Torino ");
        shadowOf(activity).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        LoggedInServer.await(() -> "Corso Italia 3, Torino".equals(text(activity, R.id.person_address_tv)));
        assertEquals("Corso Italia 3, Torino", held("address"));

        click(activity, R.id.rl_email);
        started = shadowOf(activity).getNextStartedActivity();
        editor = edit(ChangeEmailActivity.class, started, R.id.et, "marta@example.org");
        shadowOf(activity).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        LoggedInServer.await(() -> "marta@example.org".equals(text(activity, R.id.person_email_tv)));
        assertEquals("marta@example.org", held("email"));

        // The gender goes with the whole account, which keeps the new address and email.
        setGender(activity, R.id.gender_woman_tv, "F");
        assertEquals("Corso Italia 3, Torino", held("address"));
        assertEquals("marta@example.org", held("email"));
    }

    /**
     * Opens the gender dialog, taps the chosen option and blocks until the server account shows
     * the expected code, "M" or "F".
     */
    private void setGender(Activity activity, int choice, String gender) throws InterruptedException {
        click(activity, R.id.rl_sex);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        LoggedInServer.await(() -> gender.equals(held("gender")));
    }

    @Test
    public void blankAddressOrEmailIsIgnored() {
        // Blank input must be refused inside the editor: it stays open and sets no result intent.
        // This holds for three spaces in the address editor and an empty string in the email
        // editor.
        Intent started = new Intent().putExtra("key", "Via Roma 12, Milano");
        Activity editor = edit(ChangeAddressActivity.class, started, R.id.et, "   ");
        assertTrue(!editor.isFinishing() && shadowOf(editor).getResultIntent() == null);
        editor = edit(ChangeEmailActivity.class, new Intent().putExtra("key", ""), R.id.et, "");
        assertTrue(!editor.isFinishing() && shadowOf(editor).getResultIntent() == null);
    }

    /**
     * Draws a 64 by 48 bitmap of one ARGB colour and encodes it as PNG at quality 100, so any
     * upload that passes assertCompressedUpload must have been re-encoded by the screen.
     */
    private static byte[] photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The photo was PNG: the server holds the JPEG that the screen made of it. */
    private void assertCompressedUpload(String url) {
        // upload gives the bytes held under the avatar URL; only the first two bytes are checked.
        byte[] upload = server.server.upload(url);
        assertTrue(upload[0] == (byte) 0xFF && upload[1] == (byte) 0xD8);
    }

    @Test
    public void avatarFromCameraOrGalleryIsUploadedAndSaved() throws Exception {
        PersonDataActivity activity = open();
        // Without storage access the camera is not opened; the permission is asked for.
        click(activity, R.id.rl_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.change_person_icon_picture).performClick();
        // Without the grant, the last started intent is not a capture and the permission request
        // uses code 110.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once Permissions.STORAGE is granted on the application, the same two taps start the
        // camera with an EXTRA_OUTPUT target.
        shadowOf(activity.getApplication()).grantPermissions(Permissions.STORAGE);
        click(activity, R.id.rl_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.change_person_icon_picture).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera app writes its photo to the path the screen chose.
        try (OutputStream out = new FileOutputStream(activity.cameraImagePath)) {
            out.write(photo(0xFF3366CC));
        }
        // A null data intent suffices here, because the photo is already in the file the screen
        // chose.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The first non-empty avatar URL is kept so the gallery upload can be told apart from it.
        LoggedInServer.await(() -> !held("avatar").isEmpty());
        String cameraAvatar = held("avatar");
        assertCompressedUpload(cameraAvatar);

        click(activity, R.id.rl_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.change_person_icon_select_from_galley).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Registering an input stream for this content URI lets the screen read the second photo
        // through the content resolver, as a gallery result would supply it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo(0xFF33CC66)));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // A URL different from the camera one shows that the gallery upload replaced it.
        LoggedInServer.await(() -> !held("avatar").equals(cameraAvatar));
        String galleryAvatar = held("avatar");
        assertCompressedUpload(galleryAvatar);
        LoggedInServer.await(() -> galleryAvatar.equals(activity.account.getAvatar())); // the screen has its answer
        // Saving the gender sends the whole account, so the avatar must survive it; the screen's
        // own account is awaited first so it holds the new URL.
        setGender(activity, R.id.gender_man_tv, "M");
        assertEquals(galleryAvatar, held("avatar"));
    }
}
