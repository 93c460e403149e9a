/*
 * Drives Login2Activity under Robolectric with the LoggedInServer rule, starting each test with
 * the saved authorization removed so the screen opens logged out. The helpers fill the phone and
 * password fields or the row of code boxes. assertHomeOpened checks the shared ending of a good
 * login: the screen finishes, HomeActivity starts and a fresh token is stored. The refusal test
 * walks the validation toasts in order, then checks that a wrong code leaves the screen open with
 * no token. Steps that depend on a server reply are polled with LoggedInServer.await rather than
 * asserted at once.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** Logging in on Login2Activity, where the splash sends a user without a token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();
    private Login2Activity activity;

    @Before
    public void openWithoutSession() {
        // Removing the key before the activity is built makes it start without a session, so
        // token() later reads only what this login wrote.
        PreferenceStore.getInstance(App.getInstance(), "selreren.xml").remove("authorization");
        activity = Robolectric.buildActivity(Login2Activity.class).setup().get();
    }

    /**
     * Reads the same preference file and key that setup cleared; a refused login must leave it
     * equal to the empty string.
     */
    private static String token() {
        return PreferenceStore.getInstance(App.getInstance(), "selreren.xml").getString("authorization");
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Puts one character in each child box of login_code_input, in order, and clears boxes past
     * the code's length. For example "12" fills the first two boxes and empties the rest, and
     * characters beyond the box count are never typed.
     */
    private void typeCode(String code) {
        LinearLayout boxes = activity.findViewById(R.id.login_code_input);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    /**
     * A token that is neither empty nor the rule's own token can only have come from this login.
     */
    private void assertHomeOpened() throws Exception {
        LoggedInServer.await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("", token());
        assertNotEquals(server.token, token());
    }

    @Test
    public void passwordLogin() throws Exception {
        type(R.id.login_phone_edit, "3331234567");
        type(R.id.login_password_edit, LoggedInServer.PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();
        assertHomeOpened();
    }

    @Test
    public void smsCodeLogin() throws Exception {
        activity.findViewById(R.id.login_mode_tv).performClick();
        type(R.id.login_phone_edit, "3331234567");
        activity.findViewById(R.id.login_get_code_tv).performClick();
        // The code exists on the server only after the get-code click has been handled, so it is
        // polled for before it is typed.
        LoggedInServer.await(() -> server.server.verificationCode("103", LoggedInServer.MOBILE) != null);
        typeCode(server.server.verificationCode("103", LoggedInServer.MOBILE));
        activity.findViewById(R.id.login_btn).performClick();
        assertHomeOpened();
    }

    @Test
    public void loginRefusals() throws Exception {
        // Each click adds one missing input, so each toast shows the next check in order: phone
        // first, then password, then the server's answer to a wrong password.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        type(R.id.login_phone_edit, "3331234567");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
        type(R.id.login_password_edit, "not-it");
        activity.findViewById(R.id.login_btn).performClick();
        LoggedInServer.await(() -> "wrong mobile or password".equals(ShadowToast.getTextOfLatestToast()));

        // Code mode keeps the phone typed above; a two-digit code is refused on the screen before
        // any code is requested.
        activity.findViewById(R.id.login_mode_tv).performClick();
        typeCode("12");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.login_get_code_tv).performClick();
        LoggedInServer.await(() -> server.server.verificationCode("103", LoggedInServer.MOBILE) != null);
        // Picks a code sure to differ from the issued one: "1111" unless that is the real code,
        // then "2222".
        String wrong = server.server.verificationCode("103", LoggedInServer.MOBILE).equals("1111") ? "2222" : "1111";
        typeCode(wrong);
        activity.findViewById(R.id.login_btn).performClick();
        LoggedInServer.await(() -> ShadowToast.showedToast("wrong verification code"));
        assertFalse(activity.isFinishing());
        assertEquals("", token());
    }
}
