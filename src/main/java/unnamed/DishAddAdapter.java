package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.DishDetailBean;

import java.util.List;

/**
 * The extras a dish can take, priced, on the dish detail pages; an option the user turned on (active) is shown
 * selected.
 */
public class DishAddAdapter extends BaseQuickAdapter<DishDetailBean.AddableIngredientListBean, BaseViewHolder> {

    /**
     * Null data gives an empty list.
     */
    public DishAddAdapter(int layoutResId, @Nullable List<DishDetailBean.AddableIngredientListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DishDetailBean.AddableIngredientListBean item) {
        // The price is appended as it is, not through the euro_tip2 string the other lists use.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_price, "+€" + item.getPrice())
                .setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), item.isActive() ? R.color.white : R.color.text_main));
        // The selected state lets a state-based row background show the choice. The text turns
        // white with it.
        helper.itemView.setSelected(item.isActive());
    }
}
