/*
 * Fragment that shows one dish of a set meal and lets the user pick extra, removed and taste
 * options before handing the choice to the hosting SetMeal2Activity. initViews reads the
 * arguments, finds views, wires the buttons and then requests the dish detail from the server, in
 * that order because the request needs the ids read from the arguments. A successful response is
 * stored in dishDetail and drives the header and the inflated detail section, whose list clicks
 * toggle the active flag on the detail beans themselves. Submitting collects the active ids from
 * those same beans into a DishesRequestBean and passes it to the activity with the current price.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selreren.commonlibrary.base.DishesRequestBean;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.DishDetailBean;
import com.selreren.orderproject.bean.DishListBean;
import com.selreren.orderproject.module.activity.SetMeal2Activity;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetMealDishDetailFragment extends BaseFragment {

    /**
     * Simple class name, usable as a fragment tag or log tag.
     */
    public static final String TAG = SetMealDishDetailFragment.class.getSimpleName();
    public static final String TYPE = "type";

    //加菜按钮
    public ImageView addButton;
    public ImageView dishImage;
    public TextView nameText;
    public TextView priceText;
    public TextView addToCartText;
    public FrameLayout contentLayout;
    public EditText remarkEdit;

    /**
     * Built in bindData from the loaded detail and stored URL prefixes.
     */
    public ShoppingCartItem shoppingCartItem;
    public DishListBean.DishesDetailBean item;
    public String dishesId;
    public String merchId;
    /**
     * Null until the detail request succeeds; submitDish and every detail builder read their
     * options from this object.
     */
    public DishDetailBean dishDetail;
    /**
     * Price last computed by setTotal; it changes only when an addable item is clicked, and
     * submitDish passes whatever value it holds.
     */
    public double sum;
    public ArrayList<String> tasteIdList;
    public ArrayList<String> addId;
    public ArrayList<String> removeId;
    public boolean selected;
    public String setMealGroupId;
    public String setMealId;
    public String menuId;

    /**
     * Packs the dish bean and the three ids into the arguments that readArguments unpacks; the
     * keys used here and there must match.
     */
    public static SetMealDishDetailFragment newInstance(String merchId, String menuId, String setMealId,
                                                        DishListBean.DishesDetailBean bean) {
        SetMealDishDetailFragment fragment = new SetMealDishDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DishesDetailBean", bean);
        bundle.putString("merchId", merchId);
        bundle.putString("menuId", menuId);
        bundle.putString("setMealId", setMealId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_merchandise_set_meal_detail;
    }

    /**
     * Order matters: findViews must run before setListeners and bindData touch the views, and
     * readArguments before loadDishDetail puts the ids into the request.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        readArguments();
        findViews();
        setListeners();
        loadDishDetail();
    }

    /**
     * With no arguments bundle every id field stays null; otherwise the dish id and set-meal group
     * id come from the serialized bean and the rest from plain strings.
     */
    public void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            item = (DishListBean.DishesDetailBean) bundle.getSerializable("DishesDetailBean");
            dishesId = item.getId();
            setMealGroupId = item.getGroupId();
            merchId = bundle.getString("merchId");
            menuId = bundle.getString("menuId");
            setMealId = bundle.getString("setMealId");
        }
    }

    /**
     * Base price plus each active addable; for a base of 8.50 with active addables of 1.00 and
     * 0.50 the label shows 10.00, and removed items and tastes never change the price.
     */
    private void setTotal() {
        sum = dishDetail.getPrice();
        List<DishDetailBean.AddableIngredientListBean> listBeanList = dishDetail.getAddableIngredientList();

        for (DishDetailBean.AddableIngredientListBean bean : listBeanList) {
            if (bean.isActive()) {
                sum += bean.getPrice();
            }
        }
        priceText.setText(getString(com.selreren.comm.R.string.euro_tip2, sum));
    }

    private void bindData() {
        // Item id is the base URL, the stored public_url value and the dish id joined with no
        // separator; SpUtils.get defaults to an empty string when the key is missing.
        String id = getBaseUrl() + SpUtils.get(getActivity(), "public_url", "") + dishesId;
        shoppingCartItem = new ShoppingCartItem(id, dishDetail.getName(), (String) SpUtils.get(getActivity(), "public_url", ""),
                (String) SpUtils.get(getActivity(), "private_url", ""), dishDetail.getImage(), dishDetail.getPrice() + "",
                dishesId + "", merchId);

        ImageLoader.load(getActivity(), getBaseUrl() + dishDetail.getImage(), dishImage, R.mipmap.home_bg);
        nameText.setText(dishDetail.getName());
        // Shows the base price only; active addables are added in only when setTotal runs.
        priceText.setText(getString(com.selreren.comm.R.string.euro_tip2, dishDetail.getPrice()));
        buildDetailView();
    }

    /**
     * The request carries the menu, set meal, set-meal group and dish ids, and bindUntilEvent
     * drops the subscription when the view is destroyed, so a late response cannot touch views
     * that no longer exist.
     */
    private void loadDishDetail() {
        String urlLink = getBaseUrl() + "/api/v2/dining/menu/dishes/detail";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("menuId", menuId);
        hashMap.put("setMealId", setMealId);
        hashMap.put("setMealGroupId", setMealGroupId);
        hashMap.put("dishesId", dishesId);
        NetUtils.subscribe(NetUtils.getApiService().getDishDetail(urlLink, hashMap), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<DishDetailBean>() {
            @Override
            public void success(DishDetailBean bean) {
                dishDetail = bean;
                bindData();
            }

            @Override
            public void failure(ApiException exception) {
                // Uses the application instance for the toast so it does not depend on this
                // fragment still being attached.
                ToastUtils.show(App.getInstance(), exception.getDisplayMessage());
            }
        });
    }

    /**
     * Inflates a new detail section and appends it to contentLayout; each call adds another copy,
     * so it runs once per successful detail response.
     */
    private void buildDetailView() {
        View detailView = View.inflate(getActivity(), R.layout.layout_merchanise_detail_dish, null);
        RecyclerView addableRecycler, removableRecycler, tasteRecycler;
        BaseQuickAdapter adapter1;

        //--------------------Material--------------------------------------------------
        int j;
        // Joins ingredient names with commas and no trailing comma, so names A, B and C become
        // "A,B,C"; a null list leaves the text as just the label.
        StringBuilder materialBlder = new StringBuilder();
        if (dishDetail.getIngredientList() != null) {
            for (j = 0; j < dishDetail.getIngredientList().size(); j++) {
                if (j == dishDetail.getIngredientList().size() - 1) {
                    materialBlder.append(dishDetail.getIngredientList().get(j).getName());
                } else {
                    materialBlder.append(dishDetail.getIngredientList().get(j).getName() + ",");
                }
            }
        }
        ((TextView) detailView.findViewById(R.id.material_tip_tv)).setText(getResources().getString(com.selreren.comm.R.string.material_tip) + materialBlder);
        //--------------------Production Method--------------------------------------------------
        TextView cookingMethodTV = detailView.findViewById(R.id.production_method_tv);
        // A null cooking method still shows the label followed by a colon instead of the text
        // "null".
        if (dishDetail.getCookingMethod() == null) {
            cookingMethodTV.setText(getResources().getString(com.selreren.comm.R.string.production_method) + ":");
        } else {
            cookingMethodTV.setText(getResources().getString(com.selreren.comm.R.string.production_method) + ":" + dishDetail.getCookingMethod());
        }

        //--------------------AllergensList--------------------------------------------------
        int i;
        StringBuilder allergensBlder = new StringBuilder();
        if (dishDetail.getAllergenList() != null) {
            for (i = 0; i < dishDetail.getAllergenList().size(); i++) {
                if (i == dishDetail.getAllergenList().size() - 1) {
                    allergensBlder.append(dishDetail.getAllergenList().get(i).getName());
                } else {
                    allergensBlder.append(dishDetail.getAllergenList().get(i).getName() + ",");
                }
            }
        }
        ((TextView) detailView.findViewById(R.id.contains_allergens_tv)).setText(getResources().getString(com.selreren.comm.R.string.contains_allergens) + ":"
                + allergensBlder);

        //--------------------AddableList--------------------------------------------------
        addableRecycler = detailView.findViewById(R.id.merchanise_detail_recycler_view1);
        // A null or empty list hides the row entirely instead of showing an empty recycler.
        if (dishDetail.getAddableIngredientList() == null || dishDetail.getAddableIngredientList().size() == 0) {
            addableRecycler.setVisibility(View.GONE);
        } else {
            addableRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapter1 = new DishAddAdapter(R.layout.item_merchanise_detail_dish_add, dishDetail.getAddableIngredientList());
            addableRecycler.setAdapter(adapter1);
            // Clicking flips the bean's active flag in dishDetail itself, redraws only that item
            // and recomputes the price, since only addables affect the total.
            adapter1.setOnItemClickListener((adapter, view, position) -> {
                DishDetailBean.AddableIngredientListBean bean = dishDetail.getAddableIngredientList().get(position);
                bean.setActive(!bean.isActive());
                adapter.notifyItemChanged(position);
                setTotal();
            });
        }

        //--------------------RemovableList--------------------------------------------------
        removableRecycler = detailView.findViewById(R.id.merchanise_detail_recycler_view2);
        if (dishDetail.getRemovableIngredientList() == null || dishDetail.getRemovableIngredientList().size() == 0) {
            removableRecycler.setVisibility(View.GONE);
        } else {
            removableRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapter1 = new DishRemoveAdapter(R.layout.item_merchanise_detail_dish_reduce, dishDetail.getRemovableIngredientList());
            removableRecycler.setAdapter(adapter1);
            // Toggles removal in place; unlike addables this does not call setTotal, because
            // removals carry no price.
            adapter1.setOnItemClickListener((adapter, view, position) -> {
                DishDetailBean.RemovableIngredientListBean bean = dishDetail.getRemovableIngredientList().get(position);
                bean.setActive(!bean.isActive());
                adapter.notifyItemChanged(position);
            });
        }

        //--------------------TasteList--------------------------------------------------
        tasteRecycler = detailView.findViewById(R.id.merchanise_detail_recycler_view3);
        if (dishDetail.getTasteList() == null || dishDetail.getTasteList().size() == 0) {
            tasteRecycler.setVisibility(View.GONE);
        } else {
            DishTasteAdapter adapter = new DishTasteAdapter(R.layout.item_merchanise_detail_dish_taste, dishDetail.getTasteList());
            tasteRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            tasteRecycler.setAdapter(adapter);
            // Redraws through the adapter captured above, which is the same adapter the click
            // arrives on.
            adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
                DishDetailBean.TasteListBean bean = dishDetail.getTasteList().get(position);
                bean.setActive(!bean.isActive());
                adapter.notifyItemChanged(position);
            });
        }

        // Full width and content height inside the FrameLayout container.
        detailView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(detailView);
    }

    /**
     * If the user submits before the detail response arrives, dishDetail is still null and
     * nothing is submitted.
     */
    private void submitDish() {
        if (dishDetail == null) {
            return;
        }
        DishesRequestBean requestBean = new DishesRequestBean();
        // The remark is trimmed, and a blank one is not set on the request at all.
        if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
            requestBean.setRemark(remarkEdit.getText().toString().trim());
        }
        // A null list leaves the field unset, while a list with nothing active sends an empty id
        // list; the addable and removable blocks below follow the same rule.
        if (dishDetail.getTasteList() != null) {
            ArrayList<String> tasteIds = new ArrayList<>();
            List<DishDetailBean.TasteListBean> tastes = dishDetail.getTasteList();
            for (DishDetailBean.TasteListBean taste : tastes) {
                if (taste.isActive()) {
                    tasteIds.add(taste.getId());
                }
            }
            requestBean.setTasteIdList(tasteIds);
        }

        if (dishDetail.getAddableIngredientList() != null) {
            ArrayList<String> addIds = new ArrayList<>();
            List<DishDetailBean.AddableIngredientListBean> addables = dishDetail.getAddableIngredientList();
            for (DishDetailBean.AddableIngredientListBean addable : addables) {
                if (addable.isActive()) {
                    addIds.add(addable.getId());
                }
            }
            requestBean.setAddIngredientIdList(addIds);
        }

        if (dishDetail.getRemovableIngredientList() != null) {
            ArrayList<String> removeIds = new ArrayList<>();
            List<DishDetailBean.RemovableIngredientListBean> removables = dishDetail.getRemovableIngredientList();
            for (DishDetailBean.RemovableIngredientListBean removable : removables) {
                if (removable.isActive()) {
                    removeIds.add(removable.getId());
                }
            }
            requestBean.setRemoveIngredientList(removeIds);
        }
        ((SetMeal2Activity) getActivity()).addDishFromRequest(requestBean, dishesId, setMealGroupId, sum);
    }

    private void setListeners() {
        // The add icon and the add-to-cart text both submit the same selection.
        addButton.setOnClickListener(v -> submitDish());
        addToCartText.setOnClickListener(v -> submitDish());
        // The back icon asks the host activity to close this detail view instead of popping it
        // here.
        findView(R.id.merchandise_detail_back_iv).setOnClickListener(v -> ((SetMeal2Activity) getActivity()).closeDetailFragment());
    }

    private void findViews() {
        dishImage = (ImageView) findView(R.id.merchandise_detail_iv);
        nameText = (TextView) findView(R.id.merchandise_detail_name_tv);
        addButton = (ImageView) findView(R.id.tv_add);
        priceText = (TextView) findView(R.id.merchandise_detail_price_tv);
        addToCartText = (TextView) findView(R.id.merchandise_detail_add_shop_cart_tv);
        // Looked up on rootView directly because it is used as a generic container and needs no
        // cast.
        contentLayout = rootView.findViewById(R.id.merchandise_detail_content_layout);
        remarkEdit = (EditText) findView(R.id.merchandise_detail_remark_edit);
    }

}
