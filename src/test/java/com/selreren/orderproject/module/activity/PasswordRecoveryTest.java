/*
 * Drives LoginActivity's password recovery under Robolectric against the LoggedInServer rule, then
 * reads the server side back to check what each tap caused. Recovery runs in a fixed order: a
 * phone number, a code request, the code, then two equal new passwords. The refusals test walks
 * each guard of that order, and the last test changes the country prefix through PickActivity
 * before a code request. Asynchronous answers are waited on with LoggedInServer.await. ShadowToast
 * holds only the latest toast, so each toast check follows right after the step that shows it.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Recovering a password in LoginActivity's steps, and the country picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    /**
     * A new rule per test; the account under MOBILE holds PASSWORD until a recovery succeeds,
     * which the refusals test relies on at its end.
     */
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /**
     * Sets the field's text as typed input would, so text-change listeners on the EditText still
     * run; it throws ClassCastException if the id belongs to another view type.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordWithTheSmsCode() throws Exception {
        // The controller is kept, not only the activity, so the test can take the screen through
        // pause, stop and destroy at its end.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        type(activity, R.id.registered_phone_input_edit, "3331234567");
        activity.findViewById(R.id.registered_get_verification_code_tv).performClick();
        // Both conditions are needed: the code exists on the server as soon as it is issued, but
        // the toast appears only once the app has handled the answer.
        LoggedInServer.await(() -> server.server.verificationCode("102", LoggedInServer.MOBILE) != null
                && "The code is on its way by SMS".equals(ShadowToast.getTextOfLatestToast()));

        // The code is read back from the server with the same arguments, so the test never depends
        // on its value.
        type(activity, R.id.registered_verification_code_input_edit, server.server.verificationCode("102", LoggedInServer.MOBILE));
        activity.findViewById(R.id.registered_btn).performClick();
        // The new-password fields exist only after the screen moves to its next step, so
        // findViewById returns null until then.
        LoggedInServer.await(() -> activity.findViewById(R.id.new_password_edit) != null);
        type(activity, R.id.new_password_edit, "newSecret9");
        type(activity, R.id.new_password_again_edit, "newSecret9");
        activity.findViewById(R.id.new_password_btn).performClick();
        // A finishing activity marks success; only then is the new password checked on the server.
        LoggedInServer.await(activity::isFinishing);
        assertTrue(server.server.hasPassword(LoggedInServer.MOBILE, "newSecret9"));
        // the code's countdown ends with the screen
        controller.pause().stop().destroy();
        // Idling the main looper for two seconds after destroy lets any queued countdown callbacks
        // run, so one that still touched the destroyed screen would surface here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void recoveryRefusals() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.registered_get_verification_code_tv).performClick();
        // Read at once without waiting: the empty-phone guard answers before any request is sent.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.registered_phone_input_edit, "3331234567");
        activity.findViewById(R.id.registered_btn).performClick();
        // With a phone but no code, the next button is refused with its own message.
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());

        // A number without an account gets no code; a wrong code sets no password.
        type(activity, R.id.registered_phone_input_edit, "3009999999");
        // The new number replaces the earlier one in the same field before the request.
        activity.findViewById(R.id.registered_get_verification_code_tv).performClick();
        LoggedInServer.await(() -> "no account with this mobile".equals(ShadowToast.getTextOfLatestToast()));
        // No code is stored under the prefixed key "39-3009999999", so the server issued none for
        // a number without an account.
        assertNull(server.server.verificationCode("102", "39-3009999999"));
        type(activity, R.id.registered_phone_input_edit, "3331234567");
        type(activity, R.id.registered_verification_code_input_edit, "0000x");
        activity.findViewById(R.id.registered_btn).performClick();
        // A wrong code still reaches the new-password step, because the server judges the code
        // only once the new password is sent.
        LoggedInServer.await(() -> activity.findViewById(R.id.new_password_edit) != null);
        type(activity, R.id.new_password_edit, "abc");
        type(activity, R.id.new_password_again_edit, "abd");
        activity.findViewById(R.id.new_password_btn).performClick();
        // The mismatch is caught on the device; the toast is read straight away, before any answer
        // could arrive.
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.new_password_again_edit, "abc");
        activity.findViewById(R.id.new_password_btn).performClick();
        // The server turns the wrong code down. The screen stays open and the old PASSWORD still
        // works.
        LoggedInServer.await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(server.server.hasPassword(LoggedInServer.MOBILE, LoggedInServer.PASSWORD));
    }

    @Test
    public void pickedCountryCodePrefixesThePhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the prefix label starts PickActivity. Robolectric only records the intent, so
        // the test reads it and builds the picker from that same intent.
        login.findViewById(R.id.registered_phone_start_tv).performClick();
        Intent pickIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), pickIntent.getComponent().getClassName());

        PickActivity pick = Robolectric.buildActivity(PickActivity.class, pickIntent).setup().get();
        RecyclerView list = pick.findViewById(R.id.rv_pick);
        type(pick, R.id.et_search, "spa");
        // Searching "spa" leaves two rows once the filter has run.
        LoggedInServer.await(() -> list.getChildCount() == 2);
        // A letter header, then the one country that matches.
        assertEquals("S", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("+34", ((TextView) list.getChildAt(1).findViewById(R.id.tv_code)).getText().toString());
        // Tapping the country row finishes the picker with RESULT_OK and a result intent.
        list.getChildAt(1).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        // The picker's result is handed back to the login screen by hand, since Robolectric does
        // not deliver it on its own.
        shadowOf(login).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        LoggedInServer.await(() -> "+34".equals(((TextView) login.findViewById(R.id.registered_phone_start_tv)).getText().toString()));
        type(login, R.id.registered_phone_input_edit, "600111222");
        login.findViewById(R.id.registered_get_verification_code_tv).performClick();
        // With the new prefix the code request still goes out, and the server answers that this
        // number has no account.
        LoggedInServer.await(() -> "no account with this mobile".equals(ShadowToast.getTextOfLatestToast()));
    }
}
