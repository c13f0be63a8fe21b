package com.mivorio.dev623845.app681414;

import android.app.Application;

/**
 * The application; gives a context to code that has none.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
