/*
 * Application entry point that stores itself in a static field so getInstance can return it. After
 * the base context is attached, that context is passed to BaseContextInstaller. onCreate then sets
 * up networking through NetUtils and starts crash reporting.
 */
package com.selreren.orderproject;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.selreren.orderproject.net.NetUtils;
import com.tencent.bugly.crashreport.CrashReport;

import unnamed.BaseContextInstaller;

public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BaseContextInstaller.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        //初始化网络工具
        initNetUtils();
        Log.i("SelreRen", "请求服务器地址: http://server.example/api/");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initNetUtils() {
        NetUtils.init();
    }
}
