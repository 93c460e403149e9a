/*
 * Lets the user pick a count from 0 up to a given maximum in a spinner and hands it to a listener.
 * newInstance stores the maximum under "num". initViews builds the spinner items, keeps the
 * current pick in selectedNum and makes the version_new_line_1 view act as the confirm action.
 */
package com.selreren.orderproject.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.selreren.orderproject.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDialogFragment;

/**
 * 描述: 选择数量
 */
public class SelectNumDialog extends BaseDialogFragment {
    public static final String TAG = SelectNumDialog.class.getSimpleName();
    @BindView(R.id.version_new_tip_tv)
    public TextView mVersionNewTipTv;
    @BindView(R.id.version_new_line_1)
    public TextView mVersionNewLine1;
    @BindView(R.id.iv_close)
    public ImageView mIvClose;
    @BindView(R.id.spinner)
    public Spinner mSpinner;
    /**
     * Spinner position, which equals the chosen number because the items start at 0. It stays 0
     * until a selection event arrives.
     */
    public int selectedNum;
    public NumSelectListener listener;

    public static SelectNumDialog newInstance(int maxNum) {
        SelectNumDialog dialog = new SelectNumDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("num", maxNum);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_num;
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        int max = getArguments().getInt("num");
        List<String> list = new ArrayList<>();
        // The loop runs max + 1 times, so max 3 gives "0","1","2","3". A max of 0 gives just "0",
        // and a negative max gives an empty spinner.
        for (int i = 0; i < max + 1; i++) {
            list.add(i + "");
        }
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The same item layout serves both the closed spinner and its drop-down rows.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        mSpinner.setAdapter(arrayAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedNum = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mVersionNewLine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap neither reports the number nor dismisses.
                if (listener != null) {
                    listener.onNumSelected(selectedNum);
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns the dialog typed as the base class so the call can be chained.
     */
    public BaseDialogFragment setListener(NumSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface NumSelectListener {
        void onNumSelected(int num);
    }
}
