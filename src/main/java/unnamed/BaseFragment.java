/*
 * Base for fragments that inflate getLayoutId in onCreateView and set themselves up in initViews
 * once the view exists. Each lifecycle callback also pushes a FragmentEvent into a
 * BehaviorSubject, and bindUntilEvent uses it to end Rx streams at a chosen event. A lazily built,
 * non-cancelable progress dialog is shared by showLoading and hideLoading, and it is closed when
 * the view is destroyed. context is set in onAttach, and showLoading, getCountryCodeList and
 * getBaseUrl all depend on it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sahooz.library.Country;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;

import butterknife.Unbinder;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

/**
 * Base of the app's fragments: inflates getLayoutId into rootView and calls initViews once the
 * view exists. Subclasses that use ButterKnife bind in onCreateView and keep the result in
 * unbinder, which is cleared here when the view goes.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach; null before that.
     */
    public Context context;
    public View rootView;
    public Unbinder unbinder;
    /**
     * Created on the first showLoading and reused after that.
     */
    private Dialog loadingDialog;
    /**
     * RxFragment of RxLifecycle 2 extends the old support library, so the lifecycle events are
     * emitted here the same way.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Events on the way up are emitted after super, and events on the way down (PAUSE to
        // DETACH) before super, so bound streams end before the fragment tears down.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager attaches the returned view to its
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // initViews runs after CREATE_VIEW has been emitted, so streams it binds to DESTROY_VIEW
        // see a live view.
        initViews(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // Dismissed here so the dialog does not outlive the view it covers.
        hideLoading();
        // unbinder is set only by subclasses that bind with ButterKnife; it is released once and
        // cleared so a second onDestroyView skips it.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        // The returned transformer ends the upstream when the subject emits the given event, for
        // example DESTROY_VIEW ends a request when the view goes.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public View findView(int id) {
        // Valid only between onCreateView and onDestroyView, while rootView refers to the current
        // view.
        return rootView.findViewById(id);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // setCancelable(false) keeps back presses and outside taps from closing it; only
            // hideLoading does.
            loadingDialog = new Dialog(context);
            loadingDialog.setContentView(new ProgressBar(context));
            loadingDialog.setCancelable(false);
        }
        // A repeated call while the dialog is showing does nothing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The countries and their calling codes that the country picker lists.
     */
    public List<Country> getCountryCodeList() {
        return Country.getAll(context, null);
    }

    /**
     * The restaurant server's address (the "shop_url" preference); "" when none is stored.
     */
    public String getBaseUrl() {
        return SpUtils.getString(context, "shop_url", "");
    }
}
