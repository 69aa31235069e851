package com.gardavik;

import android.app.Application;
import android.content.Context;

/**
 * The application class (manifest android:name). Keeps the application context for code that has
 * no context of its own (AppUtils.context()).
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context appContext() {
        return instance.getApplicationContext();
    }
}
