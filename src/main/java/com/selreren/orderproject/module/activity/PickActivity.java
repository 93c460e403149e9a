/*
 * Shows a searchable country list grouped into letter sections and returns the picked country to
 * the caller. initViews loads every country into allCountries, copies them into filteredCountries,
 * and hands that list to PickAdapter. Each edit of the search box refills filteredCountries and
 * calls adapter.update. Touching a letter on the side bar scrolls to that section, and tapping a
 * row puts the country's JSON in the result and finishes.
 */
package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.sahooz.library.Country;
import com.sahooz.library.LetterHolder;
import com.sahooz.library.PyAdapter;
import com.sahooz.library.PyEntity;
import com.sahooz.library.SideBar;
import com.sahooz.library.VH;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;

import unnamed.StringUtils;

/**
 * 国家代码
 */
public class PickActivity extends CommonThemeActivity {

    /**
     * The rows the adapter shows. Each search refills this list in place, so it must stay the same
     * list object.
     */
    public ArrayList<Country> filteredCountries = new ArrayList<>();
    /**
     * The full country list that every search filters from. A search never changes it.
     */
    public ArrayList<Country> allCountries = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        RecyclerView listV = findViewById(R.id.rv_pick);
        SideBar sideBar = findViewById(R.id.side);
        EditText searchEdit = findViewById(R.id.et_search);
        TextView letterTV = findViewById(R.id.tv_letter);

        // Clearing first keeps both lists from doubling if initViews runs again on this instance.
        allCountries.clear();
        allCountries.addAll(Country.getAll(this, null));
        filteredCountries.clear();
        filteredCountries.addAll(allCountries);

        // The adapter sorts filteredCountries into letter sections; a refill reaches it through
        // update.
        PickAdapter adapter = new PickAdapter(filteredCountries);
        listV.setAdapter(adapter);
        // Kept in a local so the side bar listener can scroll with an offset.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        listV.setLayoutManager(layoutManager);
        listV.setAdapter(adapter);
        // 1 is the vertical orientation, which puts a divider between stacked rows.
        listV.addItemDecoration(new DividerItemDecoration(this, 1));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();

                filteredCountries.clear();
                for (Country country : allCountries) {
                    // The match ignores case and looks for the query anywhere in the name. A query
                    // of "AN" keeps any name containing "an", and an empty query keeps every
                    // country.
                    if (country.name.toLowerCase().contains(query.toLowerCase()))
                        filteredCountries.add(country);
                }
                // update recomputes the sections after the in-place refill.
                adapter.update(filteredCountries);
            }
        });

        // Adds "#" after the existing indexes, because the position passed equals the current
        // size.
        sideBar.addIndex("#", sideBar.indexes.size());
        sideBar.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                letterTV.setVisibility(View.VISIBLE);
                letterTV.setText(letter);
                // getLetterPosition gives -1 when the letter has no section, and the list then
                // stays where it is.
                int position = adapter.getLetterPosition(letter);
                if (position != -1) {
                    // Offset 0 puts the section header at the top of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onReset() {
                // Hides the large letter overlay when the side bar is released.
                letterTV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Supplies country rows and letter header rows to PyAdapter, which chooses the holder for each
     * position.
     */
    public class PickAdapter extends PyAdapter<RecyclerView.ViewHolder> {

        public PickAdapter(List<? extends PyEntity> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent,
                                                            int type) {
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params, while RecyclerView attaches the row itself.
            return new VH(getLayoutInflater().inflate(R.layout.item_country_large_padding,
                    parent,
                    false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent,
                                                              int type) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter,
                    parent,
                    false));
        }
        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder,
                             PyEntity item,
                             int position) {
            // Non-header rows are Country entries bound to VH, so both casts hold for items from
            // this activity's list.
            VH countryVH = (VH) holder;
            final Country country = (Country) item;

            countryVH.ivFlag.setImageResource(country.flag);
            countryVH.tvName.setText(country.name);
            // Puts a plus sign before the dialing code, so code 86 shows as "+86".
            String send= StringUtils.builderOf("+").append(country.code).toString();
            countryVH.tvCode.setText(send);

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                // The caller reads the chosen country back from the "country" extra as JSON.
                intent.putExtra("country", country.toJson());
                setResult(RESULT_OK, intent);
                finish();
            });
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder,
                               LetterEntity letter,
                               int position) {
            LetterHolder letterVH = (LetterHolder) holder;
            // Header letters are shown in upper case, so "a" displays as "A".
            letterVH.textView.setText(letter.letter.toUpperCase());

        }
    }
}
