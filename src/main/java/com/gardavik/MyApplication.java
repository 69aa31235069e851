package com.gardavik;

import android.app.Application;
import android.content.Context;

/**
 * The application class (manifest android:name). Keeps the application context for code that has
 * no context of its own (AppUtils.context()).
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Set as soon as the base context is attached, before any manifest component is created.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    public static Context appContext() {
        return instance;
    }
}
