package unnamed;

import androidx.fragment.app.Fragment;

/**
 * BookActivity keeps a field of this type beside its BookFragment but never creates or calls it.
 */
public class MerchantInfoFragment extends Fragment {
}
