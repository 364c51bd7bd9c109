/*
 * Converts a spacing in dp to pixels once, then gives every item half of it on all four sides, so
 * two neighbouring items end up one full spacing apart.
 */
package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid items apart: each item gets half the spacing on every side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Example: 8 dp at density 2.0 is 16 px, so each side gets 8 px and two adjacent items are
        // 16 px apart; the grid's outer edges get only the 8.
        this.halfSpacing = Math.round(pixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
