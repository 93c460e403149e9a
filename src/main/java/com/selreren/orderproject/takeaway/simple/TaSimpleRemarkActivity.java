/*
 * Collects a remark for an order that is still being placed, with no network call. The text
 * arrives and goes back, trimmed, under the same Remark extra key through the activity result.
 */
package com.selreren.orderproject.takeaway.simple;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;

/**
 * Writes the remark of the order being confirmed; it goes back under "Remark".
 */
public class TaSimpleRemarkActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_simple_remark;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.remark));
        }
        EditText remarkEdit = findViewById(R.id.et);
        // A missing Remark extra leaves the box empty.
        remarkEdit.setText(getIntent().getStringExtra("Remark"));
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Only this path sets RESULT_OK. Leaving by the up arrow returns without a result,
            // which the caller receives as RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putExtra("Remark", remarkEdit.getText().toString().trim()));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow and all other items are consumed here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
