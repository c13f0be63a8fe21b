/*
 * Base activity for dashboard screens, where subclasses decide through two abstract flags whether
 * the action bar is hidden and whether a content ad is loaded. When the action bar stays visible,
 * onCreate also finds this activity's position among the names from getActivityClasses. The
 * options menu inflates the dashboard menu and adds a share item. A selected item goes first to
 * the share intent, then to MenuActionHandler, then to the superclass.
 */
package com.mivorio.dev623845.app681414;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base activity for the dashboard screen.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Position of this class in getActivityClasses(), or -1 when it has not been looked up yet or
     * when no entry matches.
     */
    int currentIndex = -1;

    private ImageView bannerImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            final ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // The lookup runs only while the index is still -1, so a value already set is kept.
            if (currentIndex == -1) {
                // find this activity's position among the app's activity names
                final String[] componentArray = getActivityClasses();
                // Names from getActivityClasses are relative to the package, so the prefix is added
                // before comparing with the full class name.
                final String currentLocalClass = this.getClass()
                    .getName();
                // Example: with package "p.q", the entry "ui.Main" matches only a class named
                // "p.q.ui.Main".
                final String packagePrefix = this.getPackageName() + ".";
                int index = -1;
                for (int i = 0, size = componentArray.length; i < size; ++i) {
                    if (currentLocalClass.equals(packagePrefix + componentArray[i])) {
                        index = i;
                        break;
                    }
                }
                // Stays -1 when no entry matches.
                currentIndex = index;
            }
        }

        if (shouldShowContentAd()) {
            // The cast requires the view with id contentAdLayout in the current content view to be
            // a LinearLayout.
            AdBannerLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }

        // Runs on every create, whether or not a content ad was requested.
        AdBannerLoader.onActivityCreated();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added after the inflated items with Menu.NONE order, and always shown as an action.
        final MenuItem item = menu.add(
                Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the image and background drawables before releasing the view reference.
        if (bannerImage != null) {
            bannerImage.setImageDrawable(null);
            bannerImage.setBackgroundDrawable(null);
            bannerImage = null;
       }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Share is handled here before MenuActionHandler, so the handler never receives
        // R.id.share.
        if (id == R.id.share) {
            final Intent intent = AdUtils.createShareIntent(this);

            startActivity(intent);

            return true;
        }

        // The result is true if either MenuActionHandler or the superclass handled the item.
        if (!MenuActionHandler.handle(this, item)) {

            if (super.onOptionsItemSelected(item)) {
                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();
}
