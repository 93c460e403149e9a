package com.selreren.orderproject.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.subjects.BehaviorSubject;
import unnamed.SpUtils;

/**
 * Base of the app's screens: sets the layout of getLayoutId, binds the *_ViewBinding views and
 * then calls initViews. bindUntilEvent ends a request when the screen reaches the given event.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context context;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    /**
     * RxAppCompatActivity of RxLifecycle 2 extends the old support library, so the lifecycle
     * events are emitted here the same way.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * Runs before setContentView, e.g. to colour the status bar.
     */
    public void initBeforeContentView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start events are emitted after the super call and end events before it, so a stream
        // bound to PAUSE, STOP or DESTROY ends while the screen is still usable.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        context = this;
        initBeforeContentView();
        setContentView(getLayoutId());
        // Must follow setContentView, since the bound views are looked up in that layout;
        // initViews comes after so it sees them bound.
        unbinder = ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // A dialog still showing when its window goes leaks that window.
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The stream ends when the subject emits event. A BehaviorSubject replays its latest value, so
     * binding to the event emitted last ends the stream at once.
     */
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public void showLoadingDialog() {
        // Built once and reused; not cancelable, so the back key cannot hide it while a call runs.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * What every screen does with a failed call besides its own message: the loading dialog goes
     * and the failure is logged.
     */
    public void handleApiException(ApiException e) {
        dismissLoadingDialog();
        Log.w(getClass().getSimpleName(), "call failed: " + e.getCode() + " " + e.getDisplayMessage());
    }

    /**
     * The logged-in user's id, stored under "id" in the "config" preferences. (Not getUserId:
     * the compile classpath, android-all, has a hidden ContextWrapper.getUserId() returning int.)
     */
    public String getCurrentUserId() {
        // "" when no user id is stored.
        return getSharedPreferences("config", MODE_PRIVATE).getString("id", "");
    }

    /**
     * The restaurant server's address (the "shop_url" preference); "" when none is stored.
     */
    public String getShopUrl() {
        return SpUtils.getString(this, "shop_url", "");
    }

    public String getApiV2Url() {
        // Expects the address without a trailing slash; with none stored the result is just
        // "/api/v2/".
        return getShopUrl() + "/api/v2/";
    }
}
