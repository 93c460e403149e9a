/*
 * Lets the diner pick a menu type, a party size and any allergens for a scanned table, then opens
 * that table on the server and moves on to the merchandise list. initViews reads a ScanCodeBean
 * from the intent extras, initContentViews builds the menu-type tabs and the allergen chips, and
 * bindListeners wires the seek bars, keyboard actions and confirm button. Choosing a tab sets
 * selectedMenuType through updateFormVisibility, which also decides whether adult and child inputs
 * or a single diner input are shown. submitOrder writes the counts, the chosen allergens and the
 * menu id into the same ScanCodeBean and posts it to the shop's scan_open endpoint.
 */
package com.selreren.orderproject.module.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.MenuTypeBean;
import com.selreren.orderproject.bean.OpenTableResultBean;
import com.selreren.orderproject.bean.ScanCodeBean;
import com.selreren.orderproject.net.NetUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ToastUtils;
import unnamed.SpUtils;
import unnamed.ActivityNavigator;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class SelectAllergenActivity extends CommonThemeActivity {

    public static final String TAG = SelectAllergenActivity.class.getSimpleName();
    public ScanCodeBean scanCode;
    /**
     * Index into scanCode's menu list of the highlighted tab; initContentViews sets it to 0 and
     * tab clicks change it.
     */
    public int selectedIndex = -1;//默认选择的title
    /**
     * Starting text and seek bar progress for the adult, child and single diner inputs, applied
     * once in initContentViews.
     */
    public int defaultAdultCount = 2;
    public int defaultChildCount = 0;
    public int defaultPersonCount = 1;
    /**
     * Copy of the scanned allergen list that submitOrder indexes with the adapter's selected
     * positions, so it has to stay in the same order as the list the AllergenAdapter shows.
     */
    public List<ScanCodeBean.AllergenListBean> allergenList = new ArrayList<>();
    public RecyclerView typeRecycler;
    public RecyclerView allergenRecycler;
    public SeekBar childSeekBar;
    public SeekBar adultSeekBar;
    public SeekBar personSeekBar;
    public EditText childPersonEdit;
    public EditText adultPersonEdit;
    public EditText personEdit;
    public TextView groupTitle1;
    public TextView groupTitle2;
    public TextView personTitle;
    public TextView confirmButton;

    /**
     * Menu type of the current tab. Only updateFormVisibility sets it, and submitOrder reads it to
     * choose which counts to send.
     */
    public MenuTypeBean selectedMenuType;

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle bundle = this.getIntent().getExtras();
        scanCode = (ScanCodeBean) bundle.getSerializable(TAG);
        // Without a ScanCodeBean the method returns before building views or binding listeners.
        if (scanCode == null) {
            return;
        }
        // Taken before submitOrder replaces scanCode's allergen list with only the selected
        // entries, so the full list stays available for indexing.
        allergenList.addAll(scanCode.getAllergenList());
        initContentViews();
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_allergen;
    }

    private void bindListeners() {
        bindEditorAction(adultPersonEdit);
        bindEditorAction(childPersonEdit);
        bindEditorAction(personEdit);

        // Each seek bar only writes its value into its paired text field. Typed values do not move
        // the seek bar, and submitOrder reads the text fields, not the seek bars.
        adultSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adultPersonEdit.setText(progress +"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        childSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                childPersonEdit.setText(progress +"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        personSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                personEdit.setText(progress +"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The confirm button and the keyboard Done/Go action both end in submitOrder.
        confirmButton.setOnClickListener(v -> submitOrder());
    }

    private void bindEditorAction(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Done or Go hides the soft keyboard if it is active and then submits. Returning
                // true consumes the action, and any other action returns false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                view.getApplicationWindowToken(), 0);
                    }

                    submitOrder();
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initContentViews() {
        findViewById(R.id.nav_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.nav_title);
        title.setText(getString(R.string.select_allergen));

        confirmButton = findViewById(R.id.login_select_login_btn);
        typeRecycler = findViewById(R.id.type_recycler_view);

        // Tab labels are the menu type names in the order of scanCode.getMenuList(), so a tab
        // position is also an index into that list.
        List<String> list = new ArrayList<>();
        for (MenuTypeBean t : scanCode.getMenuList()) {
            list.add(t.getName());
        }
        final TypeButtonAdapter adapter = new TypeButtonAdapter(list);
        final LinearLayoutManager manager = new LinearLayoutManager(this);

        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecycler.setLayoutManager(manager);
        typeRecycler.setAdapter(adapter);
        // A tab click records the position, moves the highlight, switches the count inputs, and
        // redraws every tab so the old highlight is cleared.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            selectedIndex = position;
            adapter.setSelectedPosition(selectedIndex);
            updateFormVisibility(position);

            adapter.notifyDataSetChanged();
        });
        childPersonEdit = findViewById(R.id.select_allergen_child_person_edit);
        adultPersonEdit = findViewById(R.id.select_allergen_adult_person_edit);
        personEdit = findViewById(R.id.select_allergen_person_edit);
        childSeekBar = findViewById(R.id.seekBar2);
        adultSeekBar= findViewById(R.id.seekBar);
        personSeekBar = findViewById(R.id.seekBar3);

        // Text fields and seek bars start from the same defaults, for example 2 adults, 0 children
        // and 1 diner.
        childPersonEdit.setText(defaultChildCount+"");
        adultPersonEdit.setText(defaultAdultCount+"");
        personEdit.setText(defaultPersonCount+"");
        childSeekBar.setProgress(defaultChildCount);
        adultSeekBar.setProgress(defaultAdultCount);
        personSeekBar.setProgress(defaultPersonCount);

        groupTitle1 = findViewById(R.id.title2);
        groupTitle2 = findViewById(R.id.title3);
        personTitle = findViewById(R.id.title4);

        allergenRecycler = findViewById(R.id.select_allergen_recycler_view);
        // Allergen chips flow left to right and wrap onto new rows.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        allergenRecycler.setLayoutManager(flexboxLayoutManager);
        // The adapter gets scanCode's own list while submitOrder indexes the copy in allergenList.
        // Both hold the same entries in the same order at this point.
        AllergenAdapter allergenAdapter = new AllergenAdapter(scanCode.getAllergenList());
        allergenRecycler.setAdapter(allergenAdapter);
        // Selecting the first tab here sets selectedMenuType before any submit. This requires a
        // non-empty menu list, since updateFormVisibility calls get(position).
        selectedIndex = 0;
        adapter.setSelectedPosition(selectedIndex);
        updateFormVisibility(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills scanCode from the form according to the current menu type, then sends it. A failed
     * check shows a toast and returns without a request.
     */
    private void submitOrder() {
        if (selectedMenuType.getType() == null) {
            return;
        }
        switch (selectedMenuType.getType()) {
            // "order" sends only the single diner count and zeroes adults and children. An empty
            // field stops the submit with a toast.
            case "order":
                String dinerCount = personEdit.getText().toString();
                if (TextUtils.isEmpty(dinerCount)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.order_person_size));
                    return;
                }
                scanCode.dinerCount = dinerCount;
                scanCode.adultCount = "0";
                scanCode.childCount = "0";
                break;
            // Group menus send adult and child counts with the diner count zeroed. An empty child
            // field counts as 0 and is written back into the field, while an empty adult field
            // stops the submit. For example, adult "3" and child "" give adultCount 3, childCount
            // 0 and dinerCount 0.
            case "dinner_group":
            case "lunch_group":
                String adultCount = ((EditText)findViewById(R.id.select_allergen_adult_person_edit)).getText().toString();
                String childCount = ((EditText)findViewById(R.id.select_allergen_child_person_edit)).getText().toString();

                if (TextUtils.isEmpty(childCount)) {
                    ((EditText)findViewById(R.id.select_allergen_child_person_edit)).setText("0");
                    childCount = "0";
                }
                if (TextUtils.isEmpty(adultCount)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.order_adult_person_size_tip));
                    return;
                }
                scanCode.dinerCount = "0";
                scanCode.adultCount = adultCount;
                scanCode.childCount = childCount;

                break;
            // "package" leaves all three counts as they already are in scanCode.
            case "package":
                break;
            default:
                // Any other type containing "group" gets the same adult and child handling as the
                // two named group types. Types without "group" send the counts unchanged.
                if (selectedMenuType.getType().contains("group")) {
                    String adultCount2 = ((EditText)findViewById(R.id.select_allergen_adult_person_edit)).getText().toString();
                    String childCount2 = ((EditText)findViewById(R.id.select_allergen_child_person_edit)).getText().toString();

                    if (TextUtils.isEmpty(childCount2)) {
                        ((EditText)findViewById(R.id.select_allergen_child_person_edit)).setText("0");
                        childCount2 = "0";
                    }
                    if (TextUtils.isEmpty(adultCount2)) {
                        ToastUtils.show(App.getInstance(), getString(R.string.order_adult_person_size_tip));
                        return;
                    }
                    scanCode.dinerCount = "0";
                    scanCode.adultCount = adultCount2;
                    scanCode.childCount = childCount2;
                }
                break;
        }
        List<ScanCodeBean.AllergenListBean> selectedAllergens = new ArrayList<>();
        List<String> selectedAllergenIds = new ArrayList<>();
        // Selections are read from the adapter by data index, so rows scrolled off screen or
        // recycled are still counted against the right allergen.
        AllergenAdapter allergenAdapter = (AllergenAdapter) allergenRecycler.getAdapter();
        // Selections are gathered as beans and ids in the same order, so the two lists stay
        // parallel.
        for (int i = 0; i< allergenList.size(); i++){
            if (allergenAdapter.selectedPositions.contains(i)) {
                selectedAllergens.add(allergenList.get(i));
                selectedAllergenIds.add(allergenList.get(i).getId());
            }
        }
        // The bean's allergen list is replaced with only the selected entries, their ids go in a
        // parallel list, and the current tab's menu id is attached.
        scanCode.setAllergenList(selectedAllergens);
        scanCode.setAllergenIdList(selectedAllergenIds);
        scanCode.setMenuId(selectedMenuType.getId());
        // The endpoint URL is built from the shop base URL saved under "shop_url".
        // bindUntilEvent(DESTROY) ties the request to this activity's lifetime.
        final String domain = SpUtils.getString(this, "shop_url", "");
        NetUtils.subscribe(NetUtils.getApiService().scan_open(domain + "/api/v2/dining/table/scan_open", scanCode), bindUntilEvent
                (ActivityEvent.DESTROY), new ResponseResultListener<OpenTableResultBean>() {
            @Override
            public void success(OpenTableResultBean bean) {
                // The returned table-using id is passed on to MerchantMerchandiseListActivity in
                // "order" mode, and this screen closes.
                Bundle bundle = new Bundle();
                bundle.putString("tableUsingId", bean.getTableUsingId());
                bundle.putString("type", "order");
                ActivityNavigator.startActivity(SelectAllergenActivity.this, MerchantMerchandiseListActivity.class, bundle);
                finish();
            }

            @Override
            public void failure(ApiException exception) {
                // On failure the server message is shown and this screen also closes instead of
                // staying open for another try.
                ToastUtils.show(App.getInstance(), exception.getDisplayMessage());
                finish();
            }
        });
    }

    /**
     * Any menu type whose type string contains "group" shows the adult and child inputs with their
     * titles and seek bars and hides the single diner input. Every other type does the reverse.
     * The views must already be looked up in initContentViews.
     */
    private void updateFormVisibility(int position) {
        selectedMenuType = scanCode.getMenuList().get(position);

        if (selectedMenuType.getType().contains("group")) {
            childPersonEdit.setVisibility(View.VISIBLE);
            adultPersonEdit.setVisibility(View.VISIBLE);
            groupTitle1.setVisibility(View.VISIBLE);
            groupTitle2.setVisibility(View.VISIBLE);
            childSeekBar.setVisibility(View.VISIBLE);
            adultSeekBar.setVisibility(View.VISIBLE);
            personEdit.setVisibility(View.GONE);
            personTitle.setVisibility(View.GONE);
            personSeekBar.setVisibility(View.GONE);
        } else {
            childPersonEdit.setVisibility(View.GONE);
            adultPersonEdit.setVisibility(View.GONE);
            groupTitle1.setVisibility(View.GONE);
            groupTitle2.setVisibility(View.GONE);
            childSeekBar.setVisibility(View.GONE);
            adultSeekBar.setVisibility(View.GONE);
            personEdit.setVisibility(View.VISIBLE);
            personTitle.setVisibility(View.VISIBLE);
            personSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows allergens as toggleable chips. The selection is kept as list indexes in
     * selectedPositions, so it does not depend on which row views exist.
     */
    public static class AllergenAdapter extends RecyclerView.Adapter<AllergenAdapter.AllergenViewHolder> {

        public List<ScanCodeBean.AllergenListBean> allergens;
        /**
         * Indexes into allergens of the selected chips, read by submitOrder to choose which
         * allergens to send.
         */
        public Set<Integer> selectedPositions = new HashSet<>();

        public AllergenAdapter(List<ScanCodeBean.AllergenListBean> allergens) {
            this.allergens = allergens;
        }

        @Override
        public int getItemCount() {
            return allergens.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AllergenViewHolder holder, int position) {
            ScanCodeBean.AllergenListBean bean = allergens.get(position);
            holder.nameView.setText(bean.getName());
            // A recycled row takes its highlight from selectedPositions, not from whatever state
            // the reused view last had.
            holder.nameView.setSelected(selectedPositions.contains(position));
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is kept in selectedPositions and mirrored into the bean's active
                    // flag. onBindViewHolder restores it on the row view from selectedPositions.
                    v.setSelected(!v.isSelected());
                    // The index is read from the holder when the click happens rather than
                    // captured from the bind position.
                    int currentIndex = holder.getLayoutPosition();
                    allergens.get(currentIndex).setActive(v.isSelected());
                    if (v.isSelected()) {
                        selectedPositions.add(currentIndex);
                    } else {
                        selectedPositions.remove(currentIndex);
                    }
                }
            });
        }

        @NonNull
        @Override
        public AllergenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each chip uses the n_item_gmy_button layout, whose textView becomes nameView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .n_item_gmy_button, parent, false);
            return new AllergenViewHolder(itemView);
        }

        public static class AllergenViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;

            public AllergenViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.textView);

            }
        }

    }

    /**
     * Renders menu type names as buttons and highlights the row whose layout position equals
     * selectedPosition. The default of -1 highlights none.
     */
    public static class TypeButtonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public int selectedPosition = -1;

        public TypeButtonAdapter(@Nullable List<String> data) {
            super(R.layout.n_type_button, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(R.id.textView, item);

            // Both branches set the selected state, so a recycled row never keeps an old
            // highlight.
            if (holder.getLayoutPosition() == selectedPosition) {
                holder.getView(R.id.textView).setSelected(true);
            } else {
                holder.getView(R.id.textView).setSelected(false);
            }
        }

        /**
         * Only stores the index. The caller must notify the adapter so both the old and new rows
         * redraw.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }
}
