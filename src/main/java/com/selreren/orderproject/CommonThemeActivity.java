/*
 * Abstract base for activities that share a black status bar. It sets the color in BaseActivity's
 * initBeforeContentView hook.
 */
package com.selreren.orderproject;

import android.graphics.Color;

import com.selreren.orderproject.base.BaseActivity;

import unnamed.StatusBarUtils;

public abstract class CommonThemeActivity extends BaseActivity  {

    @Override
    public void initBeforeContentView() {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#000000"), 0);
    }


}
