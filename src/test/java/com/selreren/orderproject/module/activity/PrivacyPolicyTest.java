/*
 * Tests PrivacyPolicyCopyActivity with the LoggedInServer rule. The page loads from a bundled
 * asset, and tapping the bottom bar records consent on the server, finishes the screen and starts
 * HomeActivity. Without a stored authorization the same tap shows only a "not logged in" toast,
 * leaves the screen open and records nothing.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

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

/** The privacy policy, as the drawer and the end of sign-up open it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Test
    public void agreeingIsRecordedThenHomeOpens() throws Exception {
        PrivacyPolicyCopyActivity activity = Robolectric.buildActivity(PrivacyPolicyCopyActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/web/index.html", shadowOf(page).getLastLoadedUrl());
        // The asset is read directly because the WebView shadow records the loaded URL but renders
        // nothing, so the page text cannot be checked through the view.
        assertTrue(new String(App.getInstance().getAssets().open("web/index.html").readAllBytes()).contains("Privacy policy"));

        // Finishing is polled first; only then are the server's agreePolicy flag and the started
        // HomeActivity checked.
        activity.findViewById(R.id.ll_bot).performClick();
        LoggedInServer.await(activity::isFinishing);
        assertTrue(server.server.account(LoggedInServer.MOBILE).get("agreePolicy").getAsBoolean());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedConsentKeepsTheScreen() throws Exception {
        // With the saved token removed, the tap must not finish the screen, start any activity or
        // add agreePolicy to the account.
        PreferenceStore.getInstance(App.getInstance(), "selreren.xml").remove("authorization");
        PrivacyPolicyCopyActivity activity = Robolectric.buildActivity(PrivacyPolicyCopyActivity.class).setup().get();
        activity.findViewById(R.id.ll_bot).performClick();
        LoggedInServer.await(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(server.server.account(LoggedInServer.MOBILE).get("agreePolicy"));
    }
}
