package com.mivorio.dev623845.app681414;

/**
 * The launcher screen: the grid of the app's sections.
 */
public class Dashboard extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }
}
