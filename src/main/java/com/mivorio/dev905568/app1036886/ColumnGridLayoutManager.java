/*
 * GridLayoutManager that can widen its column count to fit the RecyclerView it is attached to.
 * setSpanCount records a base count. On attach, the base is turned into an effective count that is
 * set on the superclass. If the view has no width yet, a one-shot global layout listener repeats
 * the computation after layout. Only large screens change the count: the base count is read as the
 * number of columns across the full screen width.
 */
package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /**
     * Weak, so the manager does not keep a detached RecyclerView alive. It is reset to an empty
     * reference on detach, which makes computeSpanCount return the base count.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView rv) {
            this.recyclerView = rv;
        }

        @Override
        public final void onGlobalLayout() {
            // removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same call. Removing
            // the listener first makes it run once per registration.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Goes to super.setSpanCount so the computed value does not replace the stored base
            // count.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView rv = this.recyclerViewRef.get();
        if (rv == null) {
            return spanCount;
        }
        // A zero width means the view has not been laid out, so the base count is used for now and
        // replaced after layout.
        if (rv.getWidth() == 0) {
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));
            return spanCount;
        }
        Context context = rv.getContext();
        if (DisplayUtils.isLargeScreen(context)) {
            int width = rv.getWidth();
            // Example: a screen width of 1200 with base 3 gives a target column width of 400. In a
            // 1000-wide view, 3 columns give 333 (diff 67) and 4 give 250 (diff 150). Because 150
            // is above the previous 67, the loop returns 3.
            int targetColumnWidth = DisplayUtils.getScreenWidth(context) / spanCount;
            int bestCount = spanCount;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            // Try up to nine larger column counts and keep the one whose column width is closest to the target.
            for (int extra = 0; extra < 9; extra++) {
                int candidate = spanCount + extra;
                int abs = Math.abs(width / candidate - targetColumnWidth);
                if (abs < bestDiff) {
                    bestCount = candidate;
                    bestDiff = abs;
                } else if (abs > previousDiff) {
                    return bestCount;
                }
                previousDiff = abs;
            }
            return bestCount;
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Remembered as the base for later recomputes. Computed counts go to super.setSpanCount, so
        // they never become the base.
        this.spanCount = spanCount;
    }
}
