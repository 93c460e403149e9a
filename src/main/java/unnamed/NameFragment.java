package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selreren.orderproject.R;

/**
 * Edits the nickname. The new name goes back to the caller under "name" with RESULT_OK, and the
 * caller saves it; blank input is ignored, as in the address and email editors.
 */
public class NameFragment extends BaseFragment {

    public static final String TAG = NameFragment.class.getSimpleName();
    public EditText nameEdit;

    public static NameFragment newInstance() {
        return new NameFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_name;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        nameEdit = (EditText) findView(R.id.et);
        findView(R.id.login_select_login_btn).setOnClickListener(v -> {
            // Surrounding spaces are cut before the check, so input of only spaces counts as blank
            // and nothing happens.
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            Intent data = new Intent();
            // The caller reads the new name from this intent under "name".
            data.putExtra("name", name);
            // The result goes to the hosting activity, which then finishes.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        });
    }
}
