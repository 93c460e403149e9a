/*
 * Shows one dish fetched from the server and lets the user toggle addable ingredients, removable
 * ingredients and tastes, then returns the choices to the calling screen. onCreate must read the
 * intent extras before requestDishesDetail, because the request is built from menuId, dishesId
 * and, for set meals, setMealId and dishesGroupId. A successful response fills dishesDetail and
 * the three adapters. Item clicks in any adapter flip DishItem.selected and call updatePrice,
 * which keeps the shared price field current. submitSelection later reads the same adapters and
 * price into the result Intent.
 */
package com.selreren.orderproject.takeaway.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaDishesDetailBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.TaBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityTaDishesInfoBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;

/**
 * Fields are filled in stages: the id fields and position from the intent extras, dishesDetail,
 * price and the adapters only after a successful detail response.
 */
public class TaDishesInfoActivity extends TaBaseActivity implements View.OnClickListener {
  public boolean isSetMeal;
  public String menuId, dishesId, setMealId, dishesGroupId;
  public TaDishesDetailBean dishesDetail;
  public double price;
  public int position;
  public DishesAdapter removableAdapter, addableAdapter, tasteAdapter;
  public ActivityTaDishesInfoBinding binding;
  public ActionBar actionBar;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityTaDishesInfoBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // A translucent status bar lets the collapsing header image draw under it, which is why the
    // back arrow colour is switched on scroll below.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    setupActionBar();
    setupRemarkInput();
    readIntentArgs();
    bindListeners();
    requestDishesDetail();
  }

  private void setupActionBar() {
    setSupportActionBar(binding.toolbar);
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
        // The arrow turns black only in the last 80 pixels of collapse; with a total scroll range
        // of 300 it switches once the absolute offset passes 220, when the toolbar background is
        // mostly showing.
        if (Math.abs(verticalOffset) > (appBarLayout.getTotalScrollRange() - 80)) {
          actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        } else {
          actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
    });
  }

  /**
   * Turns the remark field into a multi-line box capped at 20 characters; the counter starts at 0
   * because no TextWatcher is attached until bindListeners runs.
   */
  private void setupRemarkInput() {
    binding.remarkEdit.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
    binding.remarkEdit.setGravity(Gravity.TOP);//文字显示在顶部
    binding.remarkEdit.setSingleLine(false);
    binding.remarkEdit.setHorizontallyScrolling(false);
    InputFilter[] filters = { new InputFilter.LengthFilter(20) };//设置最大输入长度
    binding.remarkEdit.setFilters(filters);
    binding.remarkCountText.setText(getString(R.string.dishes_remark_number, 0));
  }

  private void readIntentArgs() {
    // With no extras the id fields stay null and isSetMeal stays false, so the request is sent
    // with null menuId and dishesId.
    Bundle args = getIntent().getExtras();
    if (args != null) {
      isSetMeal = args.getBoolean("isSetMeal");
      menuId = args.getString("menuId");
      dishesId = args.getString("dishesId");
      setMealId = args.getString("setMealId");
      dishesGroupId = args.getString("dishesGroupId");
      position  = args.getInt("position");
    }
  }

  private void bindListeners() {
    binding.buttonCancel.setOnClickListener(this);
    binding.buttonConfirm.setOnClickListener(this);
    binding.floatingButton.setOnClickListener(this);
    binding.remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            // A y of 10000 is far past any normal content, and ScrollView clamps it, so the view
            // scrolls to its bottom, where the remark box sits, when the field gains focus.
            binding.scrollView.scrollTo(0, 10000);
          }
        }
    });
    binding.remarkEdit.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          // Runs after every edit, so the counter always matches the current length, which the
          // length filter keeps at 20 or less.
          binding.remarkCountText.setText(getString(R.string.dishes_remark_number, s.length()));
        }
    });
  }

  @Override public void onClick(View v) {
    switch(v.getId()) {
      // The floating button and the confirm button both submit; only cancel leaves without a
      // result.
      case R.id.floating:
      case R.id.button_confirm:
        submitSelection();
        break;
      case R.id.button_cancel:
        finish();
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    // Returns true for every item, so menu selections are reported as handled even when they are
    // not the home button.
    return true;
  }

  private void requestDishesDetail() {
    HashMap<String, String> map = new HashMap<>();
    map.put("menuId", menuId);
    map.put("dishesId", dishesId);

    // Set-meal dishes need the set meal and group ids as well; a plain dish is requested with only
    // menuId and dishesId.
    if (isSetMeal) {
      map.put("setMealId", setMealId);
      map.put("dishesGroupId", dishesGroupId);
    }

    NetUtils.subscribe(NetUtils.getApiService().getDishesDetail(map),
        new ResponseResultListener<TaDishesDetailBean>() {
          @Override public void success(TaDishesDetailBean data) {
            // A null result or a failure leaves the screen unbound and the three adapters null;
            // submitSelection then sends no options, and updatePrice is never reached.
            if (data != null) {
              dishesDetail = data;
              bindDishesDetail();
            }
          }

          // A failure is ignored, so the screen keeps its empty layout.
          @Override public void failure(ApiException e) {}
        });
  }

  private void bindDishesDetail() {
    binding.nameText.setText(dishesDetail.getName());
    Glide.with(this)
        .load(dishesDetail.getImage())
        .placeholder(R.drawable.icon_diancan)
        .into(binding.dishImage);

    // Sets price to the base price; it changes later only through updatePrice.
    price = dishesDetail.getPrice();
    binding.priceText.setText(price + "");

    List<TaDishesDetailBean.IngredientListBean> ingredientList =
        dishesDetail.getIngredientList();
    // The list is used directly, so the bean must supply a list, even if empty.
    if (ingredientList.size() <= 0) {
      binding.ingredientText.setVisibility(View.GONE);
    } else {
      binding.ingredientText.setVisibility(View.VISIBLE);
    }

    // Builds a comma-separated line: names "Salt" and "Egg" give "Salt,Egg," and the trailing
    // comma is then cut to "Salt,Egg".
    String ingredientNames = "";
    for (TaDishesDetailBean.IngredientListBean ingredient : ingredientList) {
      ingredientNames += ingredient.getName() + ",";
    }
    if (!ingredientNames.isEmpty()) {
      ingredientNames = ingredientNames.substring(0, ingredientNames.length() - 1);
    }

    binding.ingredientText.setText(ingredientNames);
    // The whole ingredient row is hidden when the joined text is empty, even if the list held
    // entries.
    binding.ingredientLayout.setVisibility(ingredientNames.isEmpty() ? View.GONE : View.VISIBLE);

    if (dishesDetail.getCookingMethod() == null || dishesDetail.getCookingMethod().isEmpty()) {
      binding.cookingMethodLayout.setVisibility(View.GONE);
    } else {
      binding.cookingMethodLayout.setVisibility(View.VISIBLE);
      binding.cookingMethodText.setText(dishesDetail.getCookingMethod());
    }

    List<TaDishesDetailBean.AllergenListBean> allergenList = dishesDetail.getAllergenList();
    if (allergenList.size() <= 0) {
      binding.allergenText.setVisibility(View.GONE);
    } else {
      binding.allergenText.setVisibility(View.VISIBLE);
    }

    String allergenNames = "";
    for (TaDishesDetailBean.AllergenListBean allergen : allergenList) {
      allergenNames += allergen.getName() + ",";
    }
    if (!allergenNames.isEmpty()) {
      allergenNames = allergenNames.substring(0, allergenNames.length() - 1);
    }

    binding.allergenText.setText(allergenNames);
    binding.allergenLayout.setVisibility(allergenNames.isEmpty() ? View.GONE : View.VISIBLE);

    // The detail block is hidden only when all three sub-rows are hidden; this code never shows it
    // again.
    if (binding.ingredientLayout.getVisibility() == View.GONE && binding.cookingMethodLayout.getVisibility() == View.GONE
        && binding.allergenLayout.getVisibility() == View.GONE) {
      binding.detailLayout.setVisibility(View.GONE);
    }

    List<TaDishesDetailBean.AddableIngredientListBean> addableIngredientList =
        dishesDetail.getAddableIngredientList();

    // Only addable items are built with the adapter's showPrice set to true, so only they show a
    // price.
    List<DishItem> addables = new ArrayList<>();
    for (TaDishesDetailBean.AddableIngredientListBean additional : addableIngredientList) {
      addables.add(new DishItem(additional.getId(),
          additional.getName(), additional.getPrice()));
    }

    LinearLayoutManager layoutManagerA = new LinearLayoutManager(this);
    layoutManagerA.setOrientation(LinearLayoutManager.HORIZONTAL);
    binding.addableRecycler.setLayoutManager(layoutManagerA);

    addableAdapter = new DishesAdapter(addables, true);
    binding.addableRecycler.setAdapter(addableAdapter);

    binding.addableLayout.setVisibility(addables.size() <= 0 ? View.GONE : View.VISIBLE);

    List<TaDishesDetailBean.RemovableIngredientListBean> removableIngredientList =
        dishesDetail.getRemovableIngredientList();

    List<DishItem> removables = new ArrayList<>();
    for (TaDishesDetailBean.RemovableIngredientListBean removable : removableIngredientList) {
      removables.add(new DishItem(removable.getId(), removable.getName(), removable.getPrice()));
    }

    LinearLayoutManager layoutManagerB = new LinearLayoutManager(this);
    layoutManagerB.setOrientation(LinearLayoutManager.HORIZONTAL);
    binding.removableRecycler.setLayoutManager(layoutManagerB);

    removableAdapter = new DishesAdapter(removables, false);
    binding.removableRecycler.setAdapter(removableAdapter);
    binding.removableLayout.setVisibility(removables.size() <= 0 ? View.GONE : View.VISIBLE);

    List<TaDishesDetailBean.TasteListBean> tastes = dishesDetail.getTasteList();
    List<DishItem> items = new ArrayList<>();
    for (TaDishesDetailBean.TasteListBean taste : tastes) {
      // Tastes carry a price of 0 and are shown without a price.
      items.add(new DishItem(taste.getId(), taste.getName(), 0));
    }

    LinearLayoutManager layoutManagerC = new LinearLayoutManager(this);
    layoutManagerC.setOrientation(LinearLayoutManager.HORIZONTAL);
    binding.tasteRecycler.setLayoutManager(layoutManagerC);

    tasteAdapter = new DishesAdapter(items, false);
    binding.tasteRecycler.setAdapter(tasteAdapter);

    binding.tasteLayout.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);

  }

  /**
   * Packs the chosen option ids into a result Bundle and returns RESULT_OK. If the detail never
   * loaded, the adapters are null, each id list is sent empty and Amount is 0.0, the field's
   * default.
   */
  private void submitSelection() {
    Intent intent = new Intent();
    Bundle data = new Bundle();

    data.putInt("position", position);
    data.putString("dishesId", dishesId);

    ArrayList<String> removableIds = new ArrayList<>();
    // Only items with selected set are sent; order follows the adapter's list order.
    List<DishItem> removables = removableAdapter != null ? removableAdapter.getData() : new ArrayList<>();
    for (DishItem item : removables) {
      if (item.selected) {
        removableIds.add(item.id);
      }
    }
    data.putStringArrayList("removableIds", removableIds);

    ArrayList<String> addableIds = new ArrayList<>();
    List<DishItem> addables = addableAdapter != null ? addableAdapter.getData() : new ArrayList<>();
    for (DishItem item : addables) {
      if (item.selected) {
        addableIds.add(item.id);
      }
    }
    data.putStringArrayList("addableIds", addableIds);

    ArrayList<String> tasteIds = new ArrayList<>();
    List<DishItem> tastes = tasteAdapter != null ? tasteAdapter.getData() : new ArrayList<>();
    for (DishItem item : tastes) {
      if (item.selected) {
        tasteIds.add(item.id);
      }
    }
    data.putStringArrayList("tasteIds", tasteIds);

    // The remark is trimmed, so a remark of only spaces is sent as an empty string.
    data.putString("Remarks", binding.remarkEdit.getText().toString().trim()); // 备注
    // Amount is the last value of price: the base price, or the total from the latest updatePrice
    // call.
    data.putDouble("Amount", price);// 金额

    intent.putExtras(data);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * Rebuilds the total from the base price each time instead of adding to the old one, so repeated
   * toggles never stack. Only selected addable items add to it: base 8.5 with a 1.0 addable
   * selected and a 0.5 one not gives 9.5. It depends on dishesDetail and addableAdapter being set,
   * which holds because it is only called from item clicks, and items exist only after
   * bindDishesDetail.
   */
  private void updatePrice() {// 计算金额
    price = dishesDetail.getPrice();
    for (DishItem item : addableAdapter.getData()) {
      price += (item.selected ? item.price : 0);
    }
    binding.priceText.setText(price + "");
  }

  public static class DishItem {
    /**
     * Starts false; the adapter's click handler flips it, and submitSelection and updatePrice read
     * it.
     */
    public boolean selected;
    public String id;
    public String name;
    public double price;

    public DishItem(String id, String name, double price) {
      this.id = id;
      this.name = name;
      this.price = price;
    }
  }

  /**
   * An inner class so that convert and the click handler can reach getString and updatePrice.
   */
  public class DishesAdapter extends BaseQuickAdapter<DishItem, BaseViewHolder> {
    /**
     * When false the price text is still filled in but hidden.
     */
    public boolean showPrice;

    public DishesAdapter(@Nullable List<DishItem> data, boolean pricable) {
      super(R.layout.item_dishes_info_recyclerview_item, data);
      this.showPrice = pricable;
    }

    @Override public void convert(@NonNull BaseViewHolder holder, DishItem item) {
      holder.setText(R.id.tv_name, item.name)
            .setText(R.id.price, getString(R.string.euro_tip2, item.price));
      if (showPrice) {
        holder.getView(R.id.price).setVisibility(View.VISIBLE);
      } else {
        holder.getView(R.id.price).setVisibility(View.GONE);
      }
      // Restores the view's selected state and text colour from the model, so a recycled row never
      // keeps the look of the item it showed before.
      holder.itemView.setSelected(item.selected);
      ((TextView) holder.getView(R.id.tv_name)).setTextColor(ContextCompat.getColor(getContext(),
          item.selected ? R.color.ta_main : R.color.text_main));
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Flips the view's state first, then copies it into item.selected, so the model and the
          // view stay in step.
          v.setSelected(!v.isSelected());
          if (v.isSelected()) {
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.ta_main));
            item.selected = true;
          } else {
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.text_main));
            item.selected = false;
          }
          // Called for all three lists, but only addable selections change the total.
          updatePrice();
        }
      });
    }
  }
}
