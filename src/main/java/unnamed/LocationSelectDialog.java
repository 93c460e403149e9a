/*
 * Shows a bottom-anchored dialog listing country, province or city names fetched over the network,
 * then reports the picked entry's id and name. Callers chain the setters to choose a level and a
 * parent id before showing it. initViews starts the load for that level and builds an adapter over
 * the shared names list. A successful load stores the bean list and appends its names in the same
 * order. The confirm button maps the highlighted row back to that bean list.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.CountryOrProvinceOrCityBean;
import com.selreren.orderproject.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationSelectDialog extends BaseDialogFragment {
    /**
     * Level codes that choose which list loadByLevel fetches and which bean list confirm reads;
     * any other level, including the default 0, fetches nothing.
     */
    public static final int LEVEL_COUNTRY = 111;
    public static final int LEVEL_PROVINCE = 112;
    public static final int LEVEL_CITY = 113;
    public static final String TAG = LocationSelectDialog.class.getSimpleName();

    /**
     * Sent as the countryId query parameter when loading provinces; set through setCountryId
     * before the dialog builds its views.
     */
    public String countryId;
    /**
     * Each bean list is assigned whole by its load callback and stays null until that load
     * succeeds; confirm indexes it with the adapter's selected row.
     */
    public List<CountryOrProvinceOrCityBean> countryList;
    public List<CountryOrProvinceOrCityBean> provinceList;
    public List<CountryOrProvinceOrCityBean> cityList;

    public RecyclerView recyclerView;
    public LocationAdapter adapter;
    /**
     * Shared by reference with the adapter; load callbacks only append to it, so row i shows the
     * name of index i in the bean list it was filled from.
     */
    public List<String> names = new ArrayList<>();

    public OnLocatedItemChosenListener listener;
    public int level;
    public String provinceId;

    /**
     * Returns an unconfigured dialog; level must be set through setLevel before showing, or
     * nothing loads.
     */
    public static LocationSelectDialog newInstance() {

        return new LocationSelectDialog();
    }

    private void loadByLevel() {
        switch (level) {
            case LEVEL_COUNTRY:
                loadCountries();
                break;
            case LEVEL_PROVINCE:
                loadProvinces();
                break;
            case LEVEL_CITY:
                loadCities();
                break;
        }
    }

    /**
     * Queries cities under provinceId; on success stores the list, appends each name in order and
     * redraws every row. On failure a toast shows the error's display message and cityList stays
     * null.
     */
    private void loadCities() {
        HashMap<String, String> params = new HashMap<>();
        params.put("provinceId", provinceId);
        NetUtils.subscribe(NetUtils.getApiService().queryCityId(params),new ResponseResultListener<List<CountryOrProvinceOrCityBean>>(){
            @Override
            public void success(List<CountryOrProvinceOrCityBean> cities) {
                cityList = cities;
                for (CountryOrProvinceOrCityBean cityBean : cityList) {
                    names.add(cityBean.getName());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(),e.getDisplayMessage());
            }
        });
    }

    /**
     * Same flow as loadCities but keyed by countryId and filling provinceList.
     */
    public void loadProvinces() {
        HashMap<String, String> params = new HashMap<>();
        params.put("countryId", countryId);
        NetUtils.subscribe(NetUtils.getApiService().queryProvinceId(params),new ResponseResultListener<List<CountryOrProvinceOrCityBean>>(){
            @Override
            public void success(List<CountryOrProvinceOrCityBean> provinces) {
                provinceList = provinces;
                for (CountryOrProvinceOrCityBean provinceBean : provinceList) {
                    names.add(provinceBean.getName());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(),e.getDisplayMessage());
            }
        });
    }

    /**
     * Each setter returns this so the dialog can be configured in one chained expression.
     */
    public LocationSelectDialog setCountryId(String countryId) {
        this.countryId = countryId;
        return this;
    }

    public LocationSelectDialog setLevel(int level) {
        this.level = level;
        return this;
    }

    public LocationSelectDialog setListener(OnLocatedItemChosenListener listener) {
        this.listener = listener;
        return this;
    }

    public LocationSelectDialog setProvinceId(String provinceId) {
        this.provinceId = provinceId;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_country;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The request starts before the adapter exists; its callback appends to names, which the
        // adapter below wraps, so rows appear once notifyDataSetChanged runs.
        loadByLevel();
        recyclerView = (RecyclerView) findView(R.id.dialog_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new LocationAdapter(R.layout.item_location, names);
        recyclerView.setAdapter(adapter);
        // A tap only moves the highlight; nothing reaches the listener until the confirm button is
        // pressed.
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> adapter.setSelectedPosition(position));
        findView(R.id.dialog_cancel_btn).setOnClickListener(v->dismiss());
        // Dismisses first, then maps the highlighted row to its bean. Example: at LEVEL_CITY,
        // tapping the third row sets position 2, so id is String.valueOf(cityList.get(2).getId()).
        // If the matching list is null or empty, or level matches no case, the listener is still
        // called with a null id and a null name.
        findView(com.selreren.order.R.id.dialog_sure_btn).setOnClickListener(v->{
            dismiss();
            String id = null;
            String name = null;
            int position = adapter.getSelectedPosition();
            if (listener != null) {
                switch (level) {
                    case LEVEL_CITY:
                        if (cityList != null && cityList.size() > 0) {
                             id = String.valueOf(cityList.get(position).getId());
                             name = cityList.get(position).getName();
                        }
                        break;
                    case LEVEL_COUNTRY:
                        if (countryList != null && countryList.size() > 0) {
                             id = String.valueOf(countryList.get(position).getId());
                             name = countryList.get(position).getName();
                        }
                        break;
                    case LEVEL_PROVINCE:
                        if (provinceList != null && provinceList.size() > 0) {
                             id = String.valueOf(provinceList.get(position).getId());
                             name = provinceList.get(position).getName();
                        }
                        break;
                }
                listener.onItemChosen(id, name);
            }

        });
    }

    /**
     * Takes no parameters; fills countryList and names on success and shows a toast on failure,
     * like the other loaders.
     */
    public void loadCountries() {
        NetUtils.subscribe(NetUtils.getApiService().queryCountryId(),new ResponseResultListener<List<CountryOrProvinceOrCityBean>>(){

            @Override
            public void success(List<CountryOrProvinceOrCityBean> countries) {
                 countryList = countries;
                 for (CountryOrProvinceOrCityBean countryBean : countryList) {
                     names.add(countryBean.getName());
                 }
                 adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(),e.getDisplayMessage());
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Adapter over plain name strings that marks one row by setting its TextView selected.
     */
    public static class LocationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Starts at 0, so the first row is highlighted and confirm picks it if the user never
         * taps.
         */
        public int selectedPosition = 0;
        public LocationAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            TextView countryTv = helper.getView(R.id.item_location_tv);
            countryTv.setText(item);
            // Compared with the holder's current adapter position, so a rebound row shows the
            // latest choice.
            countryTv.setSelected(selectedPosition == helper.getAdapterPosition());
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Notifies both the old and new rows so convert reruns on each. Choosing row 4 while row 1
         * is selected refreshes rows 1 and 4; choosing the same row refreshes it twice.
         */
        public void setSelectedPosition(int selectedPosition) {
            int last = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(last);
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * Either argument can be null when the chosen level's list never loaded.
     */
    public interface OnLocatedItemChosenListener {
        void onItemChosen(String id, String name);
    }
}
