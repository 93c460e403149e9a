package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selreren.commonlibrary.net.retrofit.Result;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.AccountBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks that the screens of a logged-in user have what they need before they load.
 */
public class LoginStateChecker {

    /**
     * Asks the server whose session the stored token is (getUserMessage) and hands onResult its
     * raw answer, on the main thread: without a valid session the answer has no data. onError gets
     * a call that failed on the way.
     */
    public static void check(BaseActivity activity, Consumer<Result<AccountBean>> onResult, Consumer<Throwable> onError) {
        // The call runs on io with results on the main thread. It is disposed at DESTROY, so
        // neither callback runs after the activity is destroyed.
        NetUtils.getApiService().getUserMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(onResult, onError);
    }

    /**
     * The newest last known fix of the enabled providers: stored in AppLocation, then handed to
     * onLocation. Without a fix, or without the location permission (the caller asks for it
     * first), onError gets the reason.
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(Activity activity, Consumer<LocationInfo> onLocation,
                                       Consumer<Throwable> onError) {
        // No scheduler is set, so this runs on the calling thread. onLocation or onError is called
        // before requestLocation returns.
        Single.fromCallable(() -> {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Only enabled providers are asked. Without the permission, getLastKnownLocation
            // throws SecurityException, which reaches onError.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix by time wins. Providers with no last fix are skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) {
                throw new IllegalStateException("no location fix");
            }
            // AppLocation is updated before onLocation runs, so the callback can already read it
            // there.
            AppLocation.getInstance().setLocation(best);
            return new LocationInfo(best);
        }).subscribe(onLocation, onError);
    }
}
