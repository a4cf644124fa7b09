package com.zennorio.csavs;

import android.app.Application;

import com.lzy.okgo.OkGo;

/**
 * Initialises OkGo (its download manager needs the application's context).
 */
public class CsavsApplication extends Application {

    /**
     * Runs once per process, before any activity, so OkGo is set up before the first request or
     * download.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Passes the Application itself, which lives as long as the process, rather than an
        // activity context.
        OkGo.getInstance().init(this);
    }
}
