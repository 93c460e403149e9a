/*
 * Drives the sign-up screen under Robolectric against the server rule. The first test asks for a
 * code, reads it back from the server, submits it, sets a password on the verification step, and
 * then checks the next screen, the new account's password and the stored session. The second test
 * checks the toast for each missing or rejected input, and checks that a wrong code leaves no
 * account, no password step and the old session in place.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** Signing up in RegisteredActivity, as the login screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * The key the server files codes and accounts under for the number typed as "3471112222",
     * which is those digits with "39-" in front.
     */
    private static final String NEW_MOBILE = "39-3471112222";

    @Rule
    public LoggedInServer server = new LoggedInServer();

    /**
     * The cast throws ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(RegisteredActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signUpWithCodeAndPassword() throws Exception {
        RegisteredActivity activity = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(activity, R.id.registered_phone_input_edit, "3471112222");
        activity.findViewById(R.id.registered_get_verification_code_tv).performClick();
        // The code reaches the server only after the click's request completes, so this waits
        // until it exists; reading it any earlier would type null.
        LoggedInServer.await(() -> server.server.verificationCode("101", NEW_MOBILE) != null);
        type(activity, R.id.registered_verification_code_input_edit, server.server.verificationCode("101", NEW_MOBILE));
        activity.findViewById(R.id.registered_btn).performClick();
        // The password fields exist only once the code is accepted and the verification fragment
        // has inflated its button; typing before then would find no views.
        LoggedInServer.await(() -> activity.verificationFragment != null && activity.findViewById(R.id.verification_btn) != null);

        type(activity, R.id.verification_password_edit, "pw12345");
        type(activity, R.id.verification_password_again_edit, "pw12345");
        activity.findViewById(R.id.verification_btn).performClick();
        // The activity finishing is the sign-up's end point; the next activity and the stored
        // token are checked only after it.
        LoggedInServer.await(activity::isFinishing);
        assertEquals(PrivacyPolicyCopyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.server.hasPassword(NEW_MOBILE, "pw12345"));
        // The new account's session is the one stored.
        String token = PreferenceStore.getInstance(App.getInstance(), "selreren.xml").getString("authorization");
        // A non-empty token that differs from the rule's own shows that sign-up replaced the
        // session that was already stored.
        assertTrue(!token.isEmpty() && !token.equals(server.token));
    }

    @Test
    public void signUpRefusals() throws Exception {
        RegisteredActivity activity = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        activity.findViewById(R.id.registered_btn).performClick();
        // The empty-phone refusal is read right after the click with no wait, so it is raised
        // without a server round trip.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        // A number that has an account gets no sign-up code.
        type(activity, R.id.registered_phone_input_edit, "3331234567");
        activity.findViewById(R.id.registered_get_verification_code_tv).performClick();
        // This refusal comes back from the server, so the test waits for the toast instead of
        // reading it at once.
        LoggedInServer.await(() -> "this mobile is already registered".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.registered_phone_input_edit, "3471112222");
        activity.findViewById(R.id.registered_btn).performClick();
        // A new number with no code typed is refused at once, with no waiting.
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.registered_verification_code_input_edit, "99999");
        activity.findViewById(R.id.registered_btn).performClick();
        // "99999" goes to the server and is rejected there, hence the wait.
        LoggedInServer.await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // After a rejected code there is no password step, no account under the new number, and
        // the stored token is still the rule's.
        assertNull(activity.verificationFragment);
        assertNull(server.server.account(NEW_MOBILE));
        assertEquals(server.token, PreferenceStore.getInstance(App.getInstance(), "selreren.xml").getString("authorization"));
    }
}
