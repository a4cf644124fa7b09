package com.zennorio.csavs;

import android.app.Application;

import com.lzy.okgo.OkGo;

/**
 * 初始化 OkGo（下载管理需要应用的 Context）。
 */
public class CsavsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
    }
}
