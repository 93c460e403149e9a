/*
 * Shows a bottom-sheet dialog in which the user picks a day on the left list and a time slot on
 * the right list. The day list always offers today, and offers tomorrow only when the service time
 * allows it. newInstance packs the arguments into a Bundle, and onViewCreated reads them back,
 * styles the window, then fills the slot lists and builds both adapters. Both adapters work on the
 * fragment's own list fields: picking a day swaps which list the time adapter holds. A slot click
 * reports the slot's text, its index and its day to TaConfirmOrderActivity, then dismisses the
 * dialog.
 */
package com.selreren.orderproject.takeaway.views.dialog;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaMerchantInfoBean;
import com.selreren.orderproject.takeaway.shop.TaConfirmOrderActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import unnamed.DateFormatter;
import androidx.fragment.app.DialogFragment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SelectTimeDialogFragment extends DialogFragment {
    public static final String TAG="SelectTimeDialogFragmen";

    @BindView(R.id.dialog_title)
    public TextView dialogTitle;
    @BindView(R.id.recyclerView01)
    public RecyclerView recyclerView01;
    @BindView(R.id.recyclerView02)
    public RecyclerView recyclerView02;


    /**
     * Day labels for the left list. Index 0 is today and index 1 is tomorrow, which exists only
     * when serviceTime.isTomorrow(); the day click handler relies on these indices.
     */
    public List<String> dayList = new ArrayList<>();
    public List<String> todayTimeList = new ArrayList<>();
    public List<String> tomorrowTimeList = new ArrayList<>();

    /**
     * Minutes added to the current time to get today's first slot; the fraction is dropped when it
     * is used.
     */
    public double averageTime;
    /**
     * Index of the earlier pick within the list of the day given by tomorrow; on open it is
     * highlighted and scrolled to.
     */
    public int timePosition;
    public boolean tomorrow;
    /**
     * Type 2 gives a step of 15 between slots, any other type 30; type 1 also relabels today's
     * first slot.
     */
    public int orderType;

    public LeftAlignTimeAdapter timeAdapter;
    public TaMerchantInfoBean.ServiceTimeListBean serviceTime;

    /**
     * Values travel in the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onViewCreated reads them back under the same keys.
     */
    public static SelectTimeDialogFragment newInstance( double averageTime, int position,boolean tomorrow,int type,TaMerchantInfoBean.ServiceTimeListBean serviceTime) {
        Bundle bundle = new Bundle();
        bundle.putDouble("averageTime", averageTime);
        bundle.putInt("position", position);
        bundle.putBoolean("tomorrow", tomorrow);
        bundle.putInt("type", type);
        bundle.putSerializable("serviceTime", serviceTime);

        SelectTimeDialogFragment fragment = new SelectTimeDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_select_time, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance.
        averageTime = getArguments().getDouble("averageTime");
        timePosition = getArguments().getInt("position");
        tomorrow = getArguments().getBoolean("tomorrow");
        orderType = getArguments().getInt("type");
        serviceTime = (TaMerchantInfoBean.ServiceTimeListBean) getArguments().getSerializable("serviceTime");

        initWindow(view);

        initTimeAdapters();
    }

    /**
     * Turns the dialog into a full-width sheet pinned to the bottom over a lightly dimmed screen;
     * getDialog() is non-null only while the fragment is shown as a dialog.
     */
    private void initWindow(View view) {
        Window window = getDialog().getWindow();
        // Together with MATCH_PARENT below, this keeps the sheet as wide as the display.
        window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.2f;
        window.setAttributes(wlp);

        float mDialogTranslationY = 200.0f;
        // Slides the content up from 200 px below its place to its laid-out position over 200 ms.
        ObjectAnimator.ofFloat(view, "translationY", mDialogTranslationY, 0.f).setDuration(200).start();
    }

    @OnClick(R.id.dialog_cancel)
    public void onViewClicked() {
        dismiss();
    }

    private void initTimeAdapters() {

        dayList.add(getString(R.string.today));

        // When tomorrow is served, the day list gets a second entry at index 1.
        if (serviceTime.isTomorrow()) {
            dayList.add(getString(R.string.tomorrow));
        }

        // The lists must be filled before the adapters are built, because the time adapter is
        // handed todayTimeList or tomorrowTimeList itself.
        initTimeLists();

        DayAdapter dayAdapter = new DayAdapter(R.layout.item_select_time, dayList);
        recyclerView01.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView01.setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here only the highlight moves; nothing is reported until a slot is clicked.
                dayAdapter.setSelectedPosition(position);

                if (position == 0) {
                    // The list itself is handed over, not a copy, so LeftAlignTimeAdapter.convert
                    // can compare getData() to todayTimeList by identity. The time adapter's
                    // selectedPosition is kept, so the same index stays highlighted in the other
                    // day's list.
                    timeAdapter.setNewData(todayTimeList);
                    recyclerView02.scrollToPosition(0);
                } else if (position == 1) {
                    timeAdapter.setNewData(tomorrowTimeList);
                    recyclerView02.scrollToPosition(0);
                }
            }
        });

        // Starts on tomorrowTimeList when the earlier pick was tomorrow, which matches the day
        // highlight set below.
        timeAdapter = new LeftAlignTimeAdapter(R.layout.item_select_time_align_left, tomorrow ? tomorrowTimeList : todayTimeList);
        recyclerView02.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView02.setAdapter(timeAdapter);
        // The dialog opens on the day the slot was picked from, so timePosition is applied as an
        // index into that day's list.
        dayAdapter.setSelectedPosition(tomorrow ? 1 : 0);
        timeAdapter.setSelectedPosition(timePosition);
        recyclerView02.scrollToPosition(timePosition);
        // Text is read from the list currently shown. The activity gets the slot text, its index
        // and whether it came from tomorrow's list.
        timeAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<String> list = (List<String>) adapter.getData();
            // The highlight is updated before the callback. The cast that follows needs
            // TaConfirmOrderActivity as the host; any other host throws ClassCastException.
            timeAdapter.setSelectedPosition(position);

            ((TaConfirmOrderActivity) getActivity()).onTimeSelected(list.get(position), position, dayAdapter.selectedPosition == 1);

            dismiss();
        });

    }

    /**
     * Colors the label at selectedPosition with ta_main and all others with text_main.
     */
    public class DayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Starts at 0, so today is highlighted until a position is set.
         */
        public int selectedPosition;

        public DayAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(R.id.select_time_item, item);

            // Both branches set a color, because recycled rows would otherwise keep the color of
            // the row they last showed.
            if (holder.getLayoutPosition() == selectedPosition) {
                holder.setTextColor(R.id.select_time_item, ContextCompat.getColor(SelectTimeDialogFragment.this.getContext(), R.color.ta_main));
            } else {
                holder.setTextColor(R.id.select_time_item, ContextCompat.getColor(SelectTimeDialogFragment.this.getContext(), R.color.text_main));
            }
        }

        /**
         * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new
         * one.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the time slots with the same highlight scheme as DayAdapter, plus the first-row
     * relabel for type 1.
     */
    public class LeftAlignTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public int selectedPosition;

        public LeftAlignTimeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, String item) {

            // For type 1 the first slot of today's list is shown with the R.string.jksd text
            if (holder.getLayoutPosition() == 0) {
                // The adapter is handed the day lists themselves, so this tells that today's list
                // is the one displayed.
                if (orderType == 1 && getData()==todayTimeList) {
                    holder.setText(R.id.select_time_item, SelectTimeDialogFragment.this.getString(R.string.jksd));
                } else {
                    holder.setText(R.id.select_time_item, item);
                }
            } else {
                holder.setText(R.id.select_time_item, item);
            }

            if (holder.getLayoutPosition() == selectedPosition) {
                holder.setTextColor(R.id.select_time_item, ContextCompat.getColor(SelectTimeDialogFragment.this.getContext(), R.color.ta_main));
            } else {
                holder.setTextColor(R.id.select_time_item, ContextCompat.getColor(SelectTimeDialogFragment.this.getContext(), R.color.text_main));
            }
        }

        /**
         * Rebinds all rows so that only the new index keeps the ta_main color.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    // Fills today's and, when served, tomorrow's selectable time slots
    private void initTimeLists() {

        // Today's slots start at the current time moved on by averageTime and run to a day end
        // bound. Tomorrow's slots start at 0.
        DateFormatter dateFormatter = new DateFormatter();

        String nowHourMinute = dateFormatter.getCurrentHourMinute();

        // Fallback used if addMinutes throws ParseException; today's slots then start from this
        // value.
        String newHourMinute = "00:00";
        try {
            // The cast truncates, so averageTime 30.9 adds 30 minutes; with the time at 12:10,
            // addMinutes gets "12:10" and 30.
            newHourMinute = dateFormatter.addMinutes(nowHourMinute, (int) averageTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Converted to the int form that getTimeSlots takes, the same form as the literal bounds 0
        // and 2359 below.
        int startHourMinute = dateFormatter.toHourMinute(newHourMinute);

        // Step passed to getTimeSlots: 30, or 15 when orderType is 2.
        int addDuration = 30;

        List<String> listToday;
        List<String> listTomorrow;


        if (orderType == 2) {
            addDuration = 15;
        }


        // When tomorrow is served, the service end time bounds tomorrow's list and today runs up
        // to 2359; otherwise the end time bounds today.
        if (serviceTime.isTomorrow()) {
            listTomorrow = dateFormatter.getTimeSlots(0, serviceTime.getEndTime(),addDuration);
            tomorrowTimeList.addAll(listTomorrow);

            listToday = dateFormatter.getTimeSlots(startHourMinute, 2359,addDuration);
            todayTimeList.addAll(listToday);

        } else {
            listToday = dateFormatter.getTimeSlots(startHourMinute, serviceTime.getEndTime(),addDuration);
            todayTimeList.addAll(listToday);
        }



    }
}
