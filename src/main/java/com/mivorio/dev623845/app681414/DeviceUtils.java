package com.mivorio.dev623845.app681414;

import android.content.Context;

/**
 * Grid sizing settings, read from resources.
 */
final class DeviceUtils {

    private DeviceUtils() {
    }

    static boolean useAdaptiveColumns(final Context context) {
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    /**
     * The width, in pixels, that the grid's columns together aim at.
     */
    static int getTargetGridWidth(final Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.target_grid_width);
    }
}
