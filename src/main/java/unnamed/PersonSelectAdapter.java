/*
 * Binds each PersonalClickBean to one text item showing its number. The selected item gets white
 * text and the selected view state, and the others get the main text colour. Selection is read
 * from the bean, so the caller changes isSelect and refreshes the adapter to move the highlight.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.PersonalClickBean;

import java.util.List;

/**
 * The head counts a bill can be split for (0..left); the picked one is highlighted.
 */
public class PersonSelectAdapter extends BaseQuickAdapter<PersonalClickBean, BaseViewHolder> {

    public PersonSelectAdapter(int layoutResId, @Nullable List<PersonalClickBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonalClickBean item) {
        helper.setText(R.id.item_tv, item.getNum())
                .setTextColor(R.id.item_tv, ContextCompat.getColor(getContext(), item.isSelect() ? R.color.white : R.color.text_main));
        helper.itemView.setSelected(item.isSelect());
    }
}
