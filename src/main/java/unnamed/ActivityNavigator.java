package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Opens screens and switches the fragments of one container. The start... names are the same
 * call under the names screens use.
 */
public class ActivityNavigator {

    public static void start(Context context, Class<?> target) {
        start(context, target, null);
    }

    /**
     * extras may be null. A context that is not an Activity starts the screen in a new task.
     */
    public static void start(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The platform refuses to start an activity from an application or service context unless
        // the intent asks for a new task, so only Activity contexts stay in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> target) {
        start(context, target, null);
    }

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void startWithBundle(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void startWithExtras(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void navigate(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void navigateTo(Context context, Class<?> target) {
        start(context, target, null);
    }

    public static void navigateTo(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    /**
     * Needs an Activity, so the new-task flag never applies here; the result comes back to that
     * activity's onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        startForResult(activity, target, extras, requestCode);
    }

    /**
     * Adds fragment to the container under tag and hides the fragments already added, so only the
     * new one shows.
     */
    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Every fragment the manager holds is hidden, including ones in other containers. The new
        // fragment is not in this list yet because nothing has been committed.
        for (Fragment added : manager.getFragments()) {
            transaction.hide(added);
        }
        // commit only schedules the transaction, so the hides and the add have not happened yet
        // when this method returns.
        transaction.add(containerId, fragment, tag).commit();
    }

    /**
     * Shows an already added fragment and hides the others.
     */
    public static void showFragment(FragmentManager manager, Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment added : manager.getFragments()) {
            // Compared by identity. The target is skipped so it is not hidden and shown in the
            // same transaction.
            if (added != fragment) {
                transaction.hide(added);
            }
        }
        transaction.show(fragment).commit();
    }

    /**
     * Hides hide and shows show; either may be null.
     */
    public static void switchFragment(FragmentManager manager, Fragment show, Fragment hide) {
        FragmentTransaction transaction = manager.beginTransaction();
        // With both arguments null, an empty transaction is still committed.
        if (hide != null) {
            transaction.hide(hide);
        }
        if (show != null) {
            transaction.show(show);
        }
        transaction.commit();
    }
}
