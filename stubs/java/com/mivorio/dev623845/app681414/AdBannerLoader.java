/*
 * Stand-in for the ad service, which is not part of this app and is not rebuilt here: every call
 * leaves the ad layout empty.
 */
package com.mivorio.dev623845.app681414;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBannerLoader {

    private AdBannerLoader() {
    }

    static void load(final Activity activity, final LinearLayout adLayout) {
    }

    static void loadBanner(final Activity activity, final LinearLayout adLayout, final AdConfig.AdPlacement placement) {
    }

    static void loadContentAd(final Activity activity, final LinearLayout adLayout) {
    }

    static void onActivityCreated() {
    }
}
