package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs: inflates getLayoutId, binds its *_ViewBinding views and calls
 * initViews once the view exists; the window sits at getGravity.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public Context context;
    public View rootView;
    public Unbinder unbinder;

    /**
     * Not abstract: a dialog that inflates its own view in onCreateView needs neither this nor
     * initViews.
     */
    public int getLayoutId() {
        return 0;
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Null until onAttach runs. getBaseUrl reads the preference through it.
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With the default getLayoutId of 0, inflate throws. A subclass that keeps 0 must override
        // onCreateView.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // ButterKnife needs the inflated view, so binding comes after inflate. The Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart. getDialog() is null when the fragment is embedded
        // instead of shown as a dialog.
        getDialog().getWindow().setGravity(getGravity());
    }

    @Override
    public void onDestroyView() {
        // Cleared after unbinding, so a later onDestroyView does not unbind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public View findView(int id) {
        // Works only after this class's onCreateView has set rootView.
        return rootView.findViewById(id);
    }

    /**
     * The restaurant server's address (the "shop_url" preference); "" when none is stored.
     */
    public String getBaseUrl() {
        return SpUtils.getString(context, "shop_url", "");
    }
}
