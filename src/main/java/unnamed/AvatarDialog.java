package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selreren.orderproject.R;

/**
 * Asks where the new avatar comes from: the camera (change_person_icon_picture) or the gallery
 * (change_person_icon_select_from_galley). Both clicks go to the listener, which dismisses the
 * dialog itself.
 */
public class AvatarDialog extends Dialog {

    private final View.OnClickListener listener;

    /**
     * The listener receives the clicked view and must tell the two options apart by its id. It is
     * not called when back or an outside touch closes the dialog.
     */
    public AvatarDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avatar);
        // The same listener handles both options.
        findViewById(R.id.change_person_icon_picture).setOnClickListener(listener);
        findViewById(R.id.change_person_icon_select_from_galley).setOnClickListener(listener);
        // A sheet along the bottom edge, as wide as the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width makes the sheet span the screen edge to edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
