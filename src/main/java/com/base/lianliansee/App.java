/*
 * Hands the application context to the shared HTTP manager as soon as the process starts.
 */
package com.base.lianliansee;

import android.app.Application;

import com.base.lianliansee.http.HttpManager;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HttpManager.getInstance().init(this);
    }
}
