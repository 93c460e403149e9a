package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selreren.orderproject.R;

/**
 * Offers the two genders; the listener gets the label of the one tapped (the man or woman
 * string) and dismisses the dialog itself.
 */
public class GenderDialog extends Dialog {

    public interface OnGenderSelectListener {
        void onGenderSelect(String gender);
    }

    private final OnGenderSelectListener listener;

    public GenderDialog(Context context, OnGenderSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gender);
        // The tapped view's own text is what the listener receives, so the label shown and the
        // value passed always match. Both views must be TextViews, or the cast throws on tap.
        View.OnClickListener select = v -> listener.onGenderSelect(((TextView) v).getText().toString());
        findViewById(R.id.gender_man_tv).setOnClickListener(select);
        // One listener serves both views. The dialog stays open until the listener dismisses it.
        findViewById(R.id.gender_woman_tv).setOnClickListener(select);
    }
}
