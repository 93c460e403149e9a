/*
 * Gives typed access to the toolbar, progress bar, web view and finish button of the
 * activity_ta_pay_web_view layout. Each view is looked up once from a root view. inflate builds
 * the layout with no parent and passes it to bind, and getRoot returns the view to hand to
 * setContentView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.selreren.orderproject.R;

/**
 * The views of activity_ta_pay_web_view that TaPayWebViewActivity reads, written by hand the way
 * the data-binding compiler would generate them.
 */
public class ActivityTaPayWebViewBinding {
    private final View root;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final WebView webView;
    public final View finishButton;

    private ActivityTaPayWebViewBinding(View root) {
        this.root = root;
        // findViewById returns null for an id the root does not contain, so a field is null when
        // bind is given a different layout.
        toolbar = root.findViewById(R.id.toolbar);
        progressBar = root.findViewById(R.id.progress_bar);
        webView = root.findViewById(R.id.web_view);
        finishButton = root.findViewById(R.id.finish_button);
    }

    public static ActivityTaPayWebViewBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the new tree unattached; the caller
        // attaches it, for example through setContentView.
        return bind(inflater.inflate(R.layout.activity_ta_pay_web_view, null, false));
    }

    public static ActivityTaPayWebViewBinding bind(View root) {
        return new ActivityTaPayWebViewBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
