package com.selreren.orderproject.takeaway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;

import org.robolectric.Robolectric;

import java.time.Duration;

import unnamed.AppLocation;

/**
 * For the takeaway tests: the phone at Piazza del Duomo (as the home screen leaves AppLocation),
 * Firebase set up as its provider does at process start, and screens opened the way a device
 * shows them: laid out before the first server answer arrives (the stand-in holds its answers
 * meanwhile).
 */
final class Screens {

    static void atDuomo(LoggedInServer server) {
        if (FirebaseApp.getApps(App.getInstance()).isEmpty()) {
            FirebaseApp.initializeApp(App.getInstance());
        }
        System.setProperty("selreren.takeout.url", server.server.baseUrl());
        AppLocation.getInstance().savedAddress = null;
        AppLocation.getInstance().deliveryMode = false;
        Location here = new Location("gps");
        here.setLatitude(45.4642);
        here.setLongitude(9.1900);
        AppLocation.getInstance().setLocation(here);
    }

    static <T extends Activity> T open(LoggedInServer server, Class<T> screen, Intent intent) {
        synchronized (server.server) {
            T activity = Robolectric.buildActivity(screen, intent.setClass(App.getInstance(), screen)).setup().get();
            settle();
            return activity;
        }
    }

    /** Lets queued work and a frame or two run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a child view of a list row, laying the list out first. */
    static void tap(RecyclerView list, int position, int childId) {
        list.scrollToPosition(position);
        settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        settle();
    }
}
