package com.mivorio.dev623845.app681414;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of every screen: applies the theme and layout hooks, and sets up the action bar
 * title and the banner ad.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Ad settings. No ad network is part of this app, so it is a plain stand-in that reports
     * nothing ready and nothing enabled.
     */
    static class SettingsStore {

        boolean isReady(final Context context, final String key) {
            return false;
        }

        boolean isEnabled(final Context context, final String key) {
            return false;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setMainLayout();
    }

    /**
     * Sets the action bar title from the title hook, and loads the banner when ads are shown.
     */
    protected void setupActivity() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
        }
        if (shouldShowAds()) {
            loadBannerAd();
        }
    }

    /**
     * The theme that the manifest gives this activity. Public, as the framework's own hidden
     * getThemeResId that it overrides.
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    protected void setMainLayout() {
    }

    protected String getActionBarTitle() {
        return String.valueOf(getTitle());
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    public void loadBannerAd() {
    }

    protected boolean shouldShowAds() {
        return false;
    }

    protected boolean isInterstitialReady() {
        return false;
    }

    protected boolean isCaptionToggleAvailable() {
        return false;
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
