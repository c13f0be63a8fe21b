package com.mivorio.dev623845.app681414;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A {@link GridLayoutManager} implementation which simplifies the process of sizing columns based on
 * the width of the attached {@link RecyclerView}.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Starts empty so computeSpanCount falls back to the passed count until onAttachedToWindow
     * stores the view.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /**
     * Mirrors the last value given to setSpanCount, including the constructor's.
     */
    protected int spanCount;

    /** The count given to the constructor, from which every recomputation starts. */
    private final int baseSpanCount;

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
        baseSpanCount = spanCount;
    }

    protected final int computeSpanCount(final int spanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }

        // A zero width would make every candidate column width 0, so the choice is deferred until
        // after layout.
        if (recyclerView.getWidth() == 0) {
            // not laid out yet: recompute once the width is known
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }

        final Context context = recyclerView.getContext();

        if (DeviceUtils.useAdaptiveColumns(context)) {
            final int gridWidth = recyclerView.getWidth();
            // Example: a target width of 1200 with 3 spans gives a desired column width of 400.
            final int desiredColWidth = DeviceUtils.getTargetGridWidth(context) / spanCount;

            // try up to 9 column counts, stopping once the width difference starts growing
            int bestDiff = Integer.MAX_VALUE;
            int bestColCount = spanCount;
            int lastDiff = Integer.MAX_VALUE;
            // Candidates run from spanCount to spanCount + 8. Example: width 1080, desired 400,
            // start 2: 540, 360, 270 give diffs 140, 40, 130, so 3 wins and the loop stops at the
            // first rise.
            for (int spanCountIndex = 0; spanCountIndex < 9; ++spanCountIndex) {
                final int currentSpanCount = spanCount + spanCountIndex;
                final int columnWidth = gridWidth / currentSpanCount;
                final int diff = Math.abs(columnWidth - desiredColWidth);
                if (diff < bestDiff) {
                    bestColCount = currentSpanCount;
                    bestDiff = diff;
                } else if (diff > lastDiff) {
                    break;
                }
                lastDiff = diff;
            }
            return bestColCount;
        } else {
            return spanCount;
        }
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // Recomputes from the constructor argument, so repeated attaches give the same count.
        setSpanCount(computeSpanCount(baseSpanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Dropping the view makes later computeSpanCount calls return their argument unchanged.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        // Kept in step with the superclass.
        this.spanCount = spanCount;
    }

    /**
     * One-shot listener added while the view has no width; it removes itself on the first global
     * layout.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(final RecyclerView recyclerView) {

            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            final RecyclerView recyclerView = this.recyclerView;
            // The removal method was renamed at API 16, so older releases need the old name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            // Runs after layout, so the width is normally known and this call picks a count
            // instead of registering again.
            layoutManager.setSpanCount(computeSpanCount(baseSpanCount));
        }
    }
}
