/*
 * Fills one row per AddressBean with its detail, address, contact line and label, using the
 * item_ta_receiptdddress_item2 layout. Two public flags decide at each bind whether the edit and
 * delete buttons show. setData swaps in a new list through the base adapter.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;

import java.util.List;

/**
 * The user's saved delivery addresses to pick from: detail, address, contact and label; the
 * edit and delete buttons show only when asked for.
 */
public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    /**
     * Both flags are read each time convert runs, so a change shows only on rows bound afterwards
     * unless the list is redrawn.
     */
    public boolean showEditButton;
    public boolean showDeleteButton;

    public AddressAdapter(@Nullable List<AddressBean> data, boolean showEditButton, boolean showDeleteButton) {
        super(R.layout.item_ta_receiptdddress_item2, data);
        this.showEditButton = showEditButton;
        this.showDeleteButton = showDeleteButton;
    }

    /**
     * Shows another list, e.g. the one just loaded.
     */
    public void setData(List<AddressBean> data) {
        // setNewData replaces the adapter's list and redraws every row.
        setNewData(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressBean item) {
        // The contact line is the name and the mobile joined by two spaces, for example "Ana
        // 612345678". The label chip is hidden when the label is null or empty, and an edit or
        // delete button is hidden when its flag is false.
        helper.setText(R.id.address_title, item.getAddressDetail())
                .setText(R.id.address_context, item.getAddress())
                .setText(R.id.address_contact, item.getUsername() + "  " + item.getMobile())
                .setText(R.id.address_title_icon, item.getLabel())
                .setGone(R.id.address_title_icon, item.getLabel() == null || item.getLabel().isEmpty())
                .setGone(R.id.address_edit, !showEditButton)
                .setGone(R.id.delete, !showDeleteButton);
    }
}
