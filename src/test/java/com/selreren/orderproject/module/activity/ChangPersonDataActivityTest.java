/*
 * The tests open ChangPersonDataActivity with the arguments that createArguments builds for one
 * type, then drive it through its views. The LoggedInServer rule signs in the account first. The
 * password type is checked against the server's stored password after each submit. The collection
 * type fills a RecyclerView from the account's favourites on the server.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/** ChangPersonDataActivity's password and collection types against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChangPersonDataActivityTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /**
     * setup runs the activity through create, start and resume, so its first request is already
     * sent when the helper returns.
     */
    private static ChangPersonDataActivity open(int type) {
        Intent intent = new Intent().putExtras(ChangPersonDataActivity.createArguments(type));
        return Robolectric.buildActivity(ChangPersonDataActivity.class, intent).setup().get();
    }

    private static void submit(ChangPersonDataActivity activity, String oldPassword, String newPassword) {
        ((EditText) activity.findViewById(R.id.old_password_edit)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_password_edit)).setText(newPassword);
        // The submit button reuses the id login_select_login_btn, the same id the other screens
        // use.
        activity.findViewById(R.id.login_select_login_btn).performClick();
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldPassword() throws Exception {
        ChangPersonDataActivity activity = open(ChangPersonDataActivity.TYPE_PASSWORD);

        // The wrong old password comes first. The server's message must appear as a toast, the
        // screen must stay open and the stored password must be unchanged.
        submit(activity, "not-my-password", "newSecret1");
        LoggedInServer.await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(server.server.hasPassword(LoggedInServer.MOBILE, LoggedInServer.PASSWORD));

        // The same activity instance is reused, so the retry also shows that the screen still
        // works after a refusal.
        submit(activity, LoggedInServer.PASSWORD, "newSecret1");
        LoggedInServer.await(activity::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.hasPassword(LoggedInServer.MOBILE, "newSecret1"));
    }

    @Test
    public void collectionListsTheFavouriteMerchants() throws Exception {
        ChangPersonDataActivity activity = open(ChangPersonDataActivity.TYPE_COLLECTION);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for exactly two rows, the two favourites held for the account. Each row is
        // expected to be a plain TextView.
        LoggedInServer.await(() -> list.getChildCount() == 2);
        assertEquals("Trattoria Sole", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Sushi Zen", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
