/*
 * Stand-in for the ad service's settings (see AdBannerLoader): the placements that the app names.
 */
package com.mivorio.dev623845.app681414;

final class AdConfig {

    private AdConfig() {
    }

    enum AdPlacement {
        CONTENT
    }
}
