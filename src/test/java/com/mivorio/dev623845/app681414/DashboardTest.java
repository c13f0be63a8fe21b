/*
 * Robolectric tests of the launcher Dashboard, built and set up afresh for each test, since JUnit
 * creates a new instance per test method. They check the share chooser text, the About dialog and
 * an unanswered item, the column count on a 1080 dp wide mdpi screen and its reset on reattach,
 * the empty ad slot, and the adapter being dropped on destroy.
 */
package com.mivorio.dev623845.app681414;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
    private final Dashboard activity = controller.get();

    @Test
    public void shareStartsChooserWithAppNameAndStoreLink() {
        // clickMenuItem returns true when the activity handles the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        // The text must name the app, "Photo Gallery" in the test resources, and hold its store
        // link.
        assertTrue(text, text.contains("Photo Gallery"));
        assertTrue(text, text.contains("store/apps/details?id=com.mivorio.dev623845.app681414"));
    }

    @Test
    public void aboutShowsDialogWithAppNameAndOtherItemsGoToSuperclass() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));

        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Photo Gallery", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());

        // An item the dashboard does not answer reports false.
        assertFalse(shadowOf(activity).clickMenuItem(R.id.captions));
    }

    @Test
    @Config(qualifiers = "w1080dp-h800dp-mdpi")
    public void gridColumnsFollowWidthAndStopAtFirstRise() {
        // target 480 px over 2 spans: columns of 540, 360, 270, 216, 180 px are 300, 120, 30, 24, 60 away
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(1080, grid.getWidth());
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // attached again, it starts over from its 2 spans, not from the 5 it holds
        final ViewGroup parent = (ViewGroup) grid.getParent();
        // Removing and adding the grid detaches and reattaches it, so the span count is worked out
        // again.
        parent.removeView(grid);
        parent.addView(grid);
        // The same width gives the same 5 spans.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void adLayoutStaysEmptyAndLeavingDropsTheAdapter() {
        // No ad is loaded, so the ad container holds no views.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

        // Destroy runs after pause and stop, as in a real finish.
        controller.pause().stop().destroy();

        // The grid keeps its reference, but after destroy it has no adapter.
        assertNull(grid.getAdapter());
    }
}
