/*
 * The "my collection" screen: lists the merchants the user has marked as favourites by name.
 * initViews sets up the list with an inline adapter and starts a single getFavoriteMerchant
 * request. The reply fills the adapter, and a failure shows the error as a toast. The request is
 * bound to DESTROY_VIEW, so a reply that arrives after the view is gone is dropped.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.CollectListBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;

/**
 * "My collection": the merchants the user has marked as favourites (getFavoriteMerchant).
 */
public class CollectionFragment extends BaseFragment {

    public static final String TAG = CollectionFragment.class.getSimpleName();
    public BaseQuickAdapter<CollectListBean, BaseViewHolder> adapter;

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A row shows only the merchant name from each CollectListBean.
        adapter = new BaseQuickAdapter<CollectListBean, BaseViewHolder>(R.layout.item_collection) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CollectListBean item) {
                holder.setText(R.id.shop_name, item.getMerchantName());
            }
        };
        recyclerView.setAdapter(adapter);
        loadFavorites();
    }

    private void loadFavorites() {
        // The request is sent with an empty parameter map. bindUntilEvent ends it when the view is
        // destroyed, so the callbacks never touch a stale adapter.
        NetUtils.subscribe(NetUtils.getApiService().getFavoriteMerchant(new HashMap<>()), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<List<CollectListBean>>() {
                    @Override
                    public void success(List<CollectListBean> data) {
                        // setList replaces all rows with the loaded merchants.
                        adapter.setList(data);
                    }

                    @Override
                    public void failure(ApiException e) {
                        // The application context is used because the toast does not need the
                        // fragment or its view.
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }
}
