/*
 * Scans a QR code with the camera and opens the shop screen for the shop id found in it. Only the
 * text before the first "#" is used, and the id is the piece after its first "=". The camera is
 * started in onStart, stopped in onStop and released in onDestroy, and then the screen closes once
 * it navigates.
 */
package com.selreren.orderproject.takeaway.shop;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.selreren.orderproject.R;

import unnamed.ActivityNavigator;
import androidx.appcompat.app.ActionBar;
import unnamed.StatusBarUtils;

public class TaQrcodeActivity extends AppCompatActivity {
  public Toolbar toolbar;
  public ZXingView scannerView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ta_qrcode);

    toolbar = findViewById(R.id.toolbar);
    setupToolbar();

    scannerView = findViewById(R.id.zXingView);
    scannerView.setDelegate(new QRCodeView.Delegate() {
        @Override public void onScanQRCodeSuccess(String result) {
          Log.i("Milo_log", result);
          // For "shop?id=42#x" the part before "#" is "shop?id=42", which splits into "shop?id"
          // and "42", giving id "42"; a result with no "=" or an empty value after it opens
          // nothing.
          String[] arr1 = result.split("#");
          String[] arr2 = arr1[0].split("=");
          if (arr2.length > 1 && arr2[1] != null && !arr2[1].isEmpty()) {
            String id = arr2[1];
            Log.i("Milo_log", id);
            Bundle args = new Bundle();
            args.putString("id", id);
            ActivityNavigator.start(TaQrcodeActivity.this,
                TaShopInfoActivity.class, args);
            // Finishing after navigation keeps the scanner out of the back stack.
            finish();
          }
        }

        @Override public void onCameraAmbientBrightnessChanged(boolean open) {}

        @Override public void onScanQRCodeOpenCameraError() { }
    });
  }

  @Override public void onStart() {
    super.onStart();
    scannerView.startCamera();
    scannerView.startSpotAndShowRect();
  }

  @Override public void onStop() {
    super.onStop();
    scannerView.stopCamera();
  }

  @Override public void onDestroy() {
    // The scanner view is released before the activity's own teardown runs.
    scannerView.onDestroy();
    super.onDestroy();
  }

  @SuppressLint("RestrictedApi") private void setupToolbar() {
    // A white status bar with the light-status flag gives dark status icons, so they stay readable
    // on the white background.
    StatusBarUtils.setColor(this, Color.WHITE, 0);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle("扫一扫");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    // Returns true for every item, whether or not it was the home button.
    return true;
  }


}
