/*
 * Shows tables in a list with one optional selection, kept as a position in selectedPosition,
 * where -1 means none. selectPosition stores the position and rebinds every row. convert colours
 * only the row at that position, so the old highlight is cleared in the same pass.
 * getSelectedTable reads the item at the stored position. The constructor registers iv_add for
 * child clicks, so the host's child-click listener receives taps on the plus.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.TableMessageBean;

import java.util.Date;
import java.util.List;

/**
 * The free tables of a slot, one chosen at a time; each row shows its time, which the "+" (iv_add,
 * hidden when the merchant allows no overtime) extends.
 */
public class TableAdapter extends BaseQuickAdapter<TableMessageBean, BaseViewHolder> {
    public int overTime;
    public int selectedPosition = -1;
    public DateFormatter formatter = new DateFormatter();

    public TableAdapter(@LayoutRes int layoutResId, List<TableMessageBean> data, int overTime) {
        super(layoutResId, data);
        this.overTime = overTime;
        addChildClickViewIds(R.id.iv_add);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TableMessageBean table) {
        // Start and end are epoch milliseconds, turned into Dates and shown as "HH:mm-HH:mm", e.g.
        // 12:00-13:30. The plus is hidden when overTime is zero or negative.
        holder.setText(R.id.item_table_no_tv, table.getTableNo())
                .setText(R.id.item_table_seat_tv, table.getMaxSeatCount() + getContext().getString(R.string.person_tip))
                .setText(R.id.item_table_time_tv, formatter.format("HH:mm", new Date(table.getStartTime())) + "-"
                        + formatter.format("HH:mm", new Date(table.getEndTime())))
                .setGone(R.id.iv_add, overTime <= 0);
        // The check uses the layout position, which is where the row sits in its current layout.
        holder.itemView.setBackgroundColor(holder.getLayoutPosition() == selectedPosition
                ? Color.parseColor("#d8eede") : Color.TRANSPARENT);
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * null until a row is chosen.
     */
    public TableMessageBean getSelectedTable() {
        return selectedPosition < 0 ? null : getItem(selectedPosition);
    }
}
