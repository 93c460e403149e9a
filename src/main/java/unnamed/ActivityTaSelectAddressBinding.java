/*
 * Gives typed access to the views of the activity_ta_select_address layout: toolbar, search bar,
 * locality and current-address texts, locate and manage buttons, and the list. The constructor
 * looks each one up once from the root. inflate creates the layout without a parent and passes it
 * to bind, and getRoot returns that root for setContentView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selreren.orderproject.R;

/**
 * The views of activity_ta_select_address that TaSelectAddressActivity and AddressListUpdater
 * read, written by hand the way the data-binding compiler would generate them.
 */
public class ActivityTaSelectAddressBinding {
    private final View root;
    public final Toolbar toolbar;
    public final View searchBar;
    public final TextView tvLocality;
    public final TextView tvCurrentAddress;
    public final View btnLocate;
    public final View addressManage;
    public final RecyclerView recyclerView;

    /**
     * Every lookup runs here, once per binding, so the fields stay fixed even if the layout's
     * children are replaced later.
     */
    private ActivityTaSelectAddressBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        searchBar = root.findViewById(R.id.search_bar);
        tvLocality = root.findViewById(R.id.tv_locality);
        tvCurrentAddress = root.findViewById(R.id.tv_current_address);
        btnLocate = root.findViewById(R.id.btn_locate);
        addressManage = root.findViewById(R.id.address_manage);
        // The list's id is written as the layout declares it, in a different style from the other
        // ids.
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static ActivityTaSelectAddressBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached; the caller attaches the root.
        return bind(inflater.inflate(R.layout.activity_ta_select_address, null, false));
    }

    public static ActivityTaSelectAddressBinding bind(View root) {
        return new ActivityTaSelectAddressBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
