/*
 * Shows the user's reservations in a list that is fetched once, when the view is built. initViews
 * makes the adapter before it calls loadReservations, because the success callback writes into
 * that adapter. A row tap opens the detail screen with the reservation's id. A tap on the row's
 * delete view sends the delete request, and the row leaves the list only after the server reports
 * success. Both requests are bound to DESTROY_VIEW, so their callbacks stop once the view is gone,
 * and each failure shows the server's message as a short toast.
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
import com.selreren.orderproject.bean.ReservationOrderBean;
import com.selreren.orderproject.module.activity.ReservationDetailActivity;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;

/**
 * The reservations tab of MyOrderActivity: the user's reservations; a tap opens the detail (which
 * then only closes, fromWhere 1008), the delete button removes one from the list.
 */
public class ReservationFragment extends BaseFragment {

    /**
     * Null until initViews runs; every callback below reads it, so none of them may run before the
     * view is built.
     */
    public ReservationAdapter adapter;

    public static ReservationFragment newInstance() {
        return new ReservationFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reservation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.reservation_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReservationAdapter();
        // Registers the delete view for child clicks; without this, taps on that view would never
        // reach the child-click listener set below.
        adapter.addChildClickViewIds(R.id.item_reservation_delete_tv);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The id is read from the item at the tapped position at the moment of the tap.
            bundle.putString(ReservationDetailActivity.EXTRA_RESERVATION_ID, adapter.getItem(position).getId());
            bundle.putInt("fromWhere", 1008);
            ActivityNavigator.start(getActivity(), ReservationDetailActivity.class, bundle);
        });
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> delete(adapter.getItem(position)));
        // Runs after setAdapter and the listeners, so the list it fills is already attached and
        // clickable.
        loadReservations();
    }

    private void loadReservations() {
        NetUtils.subscribe(NetUtils.getApiService().getReservationList(), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<List<ReservationOrderBean>>() {
                    @Override
                    public void success(List<ReservationOrderBean> reservations) {
                        // setList swaps in the server's whole list, so a reload replaces the rows
                        // instead of adding to them.
                        adapter.setList(reservations);
                    }

                    @Override
                    public void failure(ApiException e) {
                        // The application context is used, so the toast does not need the fragment
                        // to still be attached.
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    private void delete(ReservationOrderBean reservation) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", reservation.getId());
        NetUtils.subscribe(NetUtils.getApiService().reservationDetele(params), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object o) {
                        // Removes by object, not by position, so the right row goes even if
                        // positions shifted while the request ran.
                        adapter.remove(reservation);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    public class ReservationAdapter extends BaseQuickAdapter<ReservationOrderBean, BaseViewHolder> {

        public ReservationAdapter() {
            super(R.layout.item_reservation);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ReservationOrderBean reservation) {
            // The time line is the person_num text, then the diner count, two spaces and the
            // formatted start time, e.g. the label, 4, "  " and the date.
            holder.setText(R.id.item_reservation_name_tv, reservation.getMerchantName())
                    .setText(R.id.item_reservation_time_tv, getString(R.string.person_num) + reservation.getDinerCount()
                            + "  " + DateFormatter.format(reservation.getStartTime()))
                    .setText(R.id.item_reservation_state_tv, stateText(reservation.getState()));
        }
    }

    /**
     * The state as ReservationDetailActivity names it.
     */
    private int stateText(String state) {
        // state must not be null, because a switch on a null String throws NullPointerException.
        // Any value other than the four named states, including an unknown one, gets the
        // toast_book_sucess text.
        switch (state) {
            case "canceled":
                return R.string.order_alread_cancel;
            case "absent":
                return R.string.order_alread_absent;
            case "finished":
                return R.string.order_alread_finish;
            case "started":
                return R.string.scheduled_success;
            default:
                return R.string.toast_book_sucess;
        }
    }
}
