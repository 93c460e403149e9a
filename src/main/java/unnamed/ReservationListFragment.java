/*
 * Fetches and lists merchants for one of three queries chosen by requestType: the keyword search
 * (4), the history (2) or, for any other value, the nearby list. loadResults stores the type,
 * keyword and location. It fetches at once when the view exists, which a non-null adapter signals;
 * before that it only stores them, and initViews fetches with the stored values once it has made
 * the adapter. Each result replaces the whole list, and a row tap opens the booking screen with
 * the merchant's id.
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
import com.selreren.commonlibrary.net.retrofit.Result;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.MerchantListBean;
import com.selreren.orderproject.bean.PageBean;
import com.selreren.orderproject.module.activity.BookActivity;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * The merchants ReservationActivity asks for: nearby (1), the user's history (2) or a keyword
 * search (4). A tap opens BookActivity for the merchant.
 */
public class ReservationListFragment extends BaseFragment {

    public static final String TAG = ReservationListFragment.class.getSimpleName();

    public MerchantAdapter adapter;
    /**
     * 0 means no query has been asked for yet, and initViews then fetches nothing.
     */
    public int requestType;
    public String keyword;
    public String location;

    public static ReservationListFragment newInstance() {
        return new ReservationListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reservation_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.reservation_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MerchantAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString(BookActivity.EXTRA_MERCHANT, adapter.getItem(position).getId());
            ActivityNavigator.start(getActivity(), BookActivity.class, bundle);
        });
        // ReservationActivity asks before this view exists; the request runs now.
        if (requestType != 0) {
            load();
        }
    }

    /**
     * value is the keyword for 4 (for 2 the location id, which the history call, made for the
     * logged-in user, does not need); location is "longitude,latitude". typeId is 0 from every
     * caller: no merchant type filter is offered.
     */
    public void loadResults(int requestType, int typeId, String value, String location) {
        this.requestType = requestType;
        this.keyword = value;
        this.location = location;
        // adapter is set only in initViews, so a null adapter means the view isn't built yet and
        // load would have no list to fill.
        if (adapter != null) {
            load();
        }
    }

    private void load() {
        HashMap<String, String> params = new HashMap<>();
        // Every query sends the location, whatever its type.
        params.put("location", location);
        Observable<Result<PageBean<MerchantListBean>>> request;
        // Only the search sends the keyword; the history and nearby calls get the location alone.
        if (requestType == 4) {
            params.put("keyword", keyword);
            request = NetUtils.getApiService().searchReservationKeyword(params);
        } else if (requestType == 2) {
            request = NetUtils.getApiService().queryReservationHistory(params);
        } else {
            // Type 1 lands here, and so does any type other than 2 and 4.
            request = NetUtils.getApiService().queryReservationNearbyMerchant(params);
        }
        NetUtils.subscribe(request, bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<PageBean<MerchantListBean>>() {
                    @Override
                    public void success(PageBean<MerchantListBean> page) {
                        // Only the list of the returned page is shown; no further page is
                        // requested here.
                        adapter.setList(page.getList());
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    public class MerchantAdapter extends BaseQuickAdapter<MerchantListBean, BaseViewHolder> {

        public MerchantAdapter() {
            super(R.layout.item_reservation_merchant);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MerchantListBean merchant) {
            // Name and address fill the two text views. The image is loaded into item_merchant_iv,
            // with default_head_image passed along.
            holder.setText(R.id.item_merchant_name_tv, merchant.getName())
                    .setText(R.id.item_merchant_address_tv, merchant.getAddress());
            ImageLoader.load(getContext(), merchant.getImage(), holder.getView(R.id.item_merchant_iv),
                    R.mipmap.default_head_image);
        }
    }
}
