/*
 * The tests open FeedbackActivity with a user id extra, type a text and press send. A sent text
 * must finish the screen, show the thank-you toast and appear in the server's feedback list for
 * the signed-in mobile. An empty text must be refused on the device. Another account's id must be
 * refused by the server, and the text must stay on screen with nothing stored.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Feedback, opened as HomeActivity opens it (the account's id under "userId"). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    private static FeedbackActivity open(String userId) {
        // "1001" is the id of the signed-in account, which HomeActivityTest also reads back from
        // preferences.
        Intent intent = new Intent().putExtra(FeedbackActivity.USER_ID, userId);
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    private static void send(FeedbackActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.feedback_content_edit)).setText(text);
        activity.findViewById(R.id.login_select_login_btn).performClick();
    }

    @Test
    public void feedbackIsSentWithTheUserId() throws Exception {
        FeedbackActivity activity = open("1001");
        send(activity, "The menu photos load slowly.");
        // The counter shows the typed length over a 500 limit. "The menu photos load slowly." is
        // 28 characters, hence "28/500".
        assertEquals("28/500", ((TextView) activity.findViewById(R.id.tv_length)).getText().toString());
        LoggedInServer.await(activity::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("The menu photos load slowly."), server.server.feedback(LoggedInServer.MOBILE));
    }

    @Test
    public void emptyOrRefusedFeedbackKeepsTheScreen() throws Exception {
        FeedbackActivity activity = open("1001");
        send(activity, "");
        // The assertion comes with no await, so the empty text must be refused before any request
        // is sent.
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());

        // Another account's id: the server refuses, the text stays for a retry.
        activity = open("9999");
        send(activity, "Great pizza");
        // Here the toast text is the server's error message, passed through as it is.
        LoggedInServer.await(() -> "userId is not the signed-in account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("Great pizza", ((EditText) activity.findViewById(R.id.feedback_content_edit)).getText().toString());
        assertTrue(server.server.feedback(LoggedInServer.MOBILE).isEmpty());
    }
}
