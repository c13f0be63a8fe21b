/*
 * Converts the spacing from dp to pixels once, at construction, and gives half of it as the inset
 * on all four sides of every cell. Two neighbouring cells therefore end up a full spacing apart,
 * while the grid's outer edge gets only the half.
 */
package com.mivorio.dev623845.app681414;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces a grid's cells: each side of a cell gets half the given spacing.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    GridSpacingDecoration(final Context context, final float spacingDp) {
        // The cast truncates: 5 dp at density 1.5 is 7.5 px, halved to 3.75, stored as 3.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
