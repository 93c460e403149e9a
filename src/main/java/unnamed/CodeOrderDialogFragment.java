/*
 * A full-width dialog for adding a dish to an order by typing its code and choosing a quantity.
 * newInstance stores the order and menu ids as arguments, and onViewCreated reads them back, finds
 * the views and wires the click handlers. Confirm posts the code, ids and quantity through
 * NetUtils and shows the host's loading dialog until the reply arrives. On success the returned
 * code and name become the input hint and the code is remembered, so a later confirm with an empty
 * box adds that dish again.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.CodeOrderRequestBean;
import com.selreren.orderproject.bean.CodeOrderResponseBean;
import com.selreren.orderproject.module.activity.MerchantMerchandiseListActivity;
import com.selreren.orderproject.net.NetUtils;

public class CodeOrderDialogFragment extends DialogFragment {

    /**
     * Filled from the arguments in bindViews, and left null if there are none; sent with every add
     * request together with menuId.
     */
    public String orderId;

    public String menuId;

    public EditText codeEditText;

    public ImageView deleteButton;

    public TextView numberText;

    public ImageView subButton;

    public ImageView addButton;

    public Button btnCancel;

    public Button btnConfirm;

    /**
     * Starts at 1 and is not reset after an add, so the next dish uses the same count unless it is
     * changed.
     */
    public int quantity = 1;

    /**
     * Last code returned by the server, used when confirm is pressed with an empty box; it is
     * empty until the first success and cleared by the delete button.
     */
    public String dishCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_code_oreder_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window is set up first, and bindViews must run before bindListeners because the
        // listeners use the view fields it assigns.
        setupWindow();
        bindViews(view);
        bindListeners();
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            // Minimum width equal to the screen, MATCH_PARENT and a transparent window background
            // together make the dialog span the screen, leaving only the layout's own background
            // visible.
            window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * 创建对话框实例
     * @param orderId 订单Id
     * @param menuId 账单Id
     */
    public static CodeOrderDialogFragment newInstance(String orderId, String menuId){
        // These keys must match the ones bindViews reads.
        Bundle args = new Bundle();
        args.putString("orderId",orderId);
        args.putString("menuId",menuId);
        CodeOrderDialogFragment fragment = new CodeOrderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view){
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderId = arguments.getString("orderId");
            menuId = arguments.getString("menuId");
        }
        // 菜品编号输入框
        codeEditText = view.findViewById(R.id.code_editText);
        // 显示菜品数量
        numberText = view.findViewById(R.id.number);
        // Appending "" turns the int into text; setText with a plain int would be read as a string
        // resource id.
        numberText.setText(quantity + "");
        // 增加菜品数量
        addButton = view.findViewById(com.selreren.net.R.id.add);
        // 减少菜品数量
        subButton = view.findViewById(R.id.sub);
        // 清空菜品编号输入框
        deleteButton = view.findViewById(R.id.delete);
        // 关闭按钮
        btnCancel = view.findViewById(R.id.btn_cancel);
        // 确定按钮
        btnConfirm = view.findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        btnConfirm.setOnClickListener(view -> {
            // Trimmed, so "  12 " is sent as "12" and spaces alone count as empty; if both this
            // and the remembered code are empty, the click does nothing.
            String dishCode = codeEditText.getText().toString().trim();
            if (!dishCode.isEmpty()) {
                addDish(dishCode, quantity);
            } else {
                // 如果输入框为空，则取上次输入的菜品编号
                if (!this.dishCode.isEmpty()) {
                    addDish(this.dishCode, quantity);
                }
            }
        });

        btnCancel.setOnClickListener(view -> dismiss());
        // 减少菜品点单数量
        subButton.setOnClickListener(v -> {
            // Keeps the count at 1 or more: at 3 a press gives 2, at 1 it does nothing.
            if(quantity > 1){
                quantity--;
                numberText.setText(quantity +"");
            }
        });
        // 增加菜品点单数量
        addButton.setOnClickListener(v -> {
            quantity++;
            numberText.setText(quantity +"");
        });
        // 清空菜品编号输入框
        deleteButton.setOnClickListener(v -> {
            codeEditText.setText("");
            // Also forgets the remembered code, so an empty confirm afterwards adds nothing.
            dishCode = "";
        });

        codeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box has text, and its state changes only
                // once the text changes.
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }


    /**
     * 点餐
     * @param dishCode 菜品编号
     * @param quantity 菜品数量
     */
    private void addDish(String dishCode, int quantity) {
        // 菜品编号为空，提示请输入菜品编号
        if (dishCode.isEmpty()) {
            // Returns before the loading dialog appears, so there is nothing to dismiss.
            ToastUtils.show(getActivity(), getString(com.selreren.comm.R.string.co_code_not_blank));
            return;
        }
        // 加载弹窗
        ((BaseActivity)getActivity()).showLoadingDialog();
        // 拼接请求地址
        String url = getShopUrl() + "/api/v2/dining/order/dishes/add_by_code";
        // 封装请求体
        CodeOrderRequestBean bean = new CodeOrderRequestBean(orderId, menuId, dishCode, quantity, "");
        // 请求添加商品
        NetUtils.subscribe(NetUtils.getApiService().addByCode(url, bean), new ResponseResultListener<CodeOrderResponseBean>() {
            @Override
            public void success(CodeOrderResponseBean result) {
                // A null result skips the hint update and toast, but the cart refresh and
                // dismissal still run.
                if (result != null) {
                    // 更新商品名及编号提示
                    updateCodeHint(result.getDishesName(), result.getDishesCode());
                    ToastUtils.show(getContext(), getString(com.selreren.comm.R.string.co_add_success));
                }
                ((MerchantMerchandiseListActivity)getActivity()).refreshShopCart();
                // 取消弹框
                ((BaseActivity)getActivity()).dismissLoadingDialog();
            }
            @Override
            public void failure(ApiException e) {
                ToastUtils.show(getContext(), e.getDisplayMessage());
                // 取消弹框
                ((BaseActivity)getActivity()).dismissLoadingDialog();
            }
        });
    }

    /**
     * 更新Hint
     * @param dishName 菜名
     * @param dishCode 菜品编号
     */
    private void updateCodeHint(String dishName, String dishCode){
        // Both values must be present, otherwise the box, hint and remembered code stay as they
        // were.
        if (dishName == null) {
            return;
        }
        if (dishCode == null) {
            return;
        }
        codeEditText.setText("");
        // For code "A12" and name "Rice", the box is emptied and the hint reads "(A12)Rice";
        // emptying the box also hides the clear button through the text watcher.
        codeEditText.setHint("("+ dishCode +")" + dishName);
        this.dishCode = dishCode;
    }

    public String getShopUrl() {
        // Looks up the "shop_url" entry, passing an empty string as the default.
        return (String) SpUtils.get(getActivity(), "shop_url", "");
    }
}
