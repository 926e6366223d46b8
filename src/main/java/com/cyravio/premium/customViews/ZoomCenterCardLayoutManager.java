package com.cyravio.premium.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom LayoutManager that alters the size of items in accordance with their distance from the center of the layout.
 */
public class ZoomCenterCardLayoutManager extends LinearLayoutManager {

    public ZoomCenterCardLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                       final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }


    /**
     * Linear map from start at offset 0 to end at offset == center, e.g. scale(1, 0.5, 375, 187.5)
     * = 0.75.
     */
    private static float scale(final float start, final float end, final float center, final float offset) {
        return start + (end - start) * (offset - 0f) / (center - 0f);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The base layout runs first, so the call below sees the children it just placed.
        super.onLayoutChildren(recycler, state);
        scrollVerticallyBy(0, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Allow normal scroll first, so we can trust the view bounds
        int orientation = dx;
        // Child positions are read only after this call returns, and its result is returned
        // unchanged.
        int scrolled = super.scrollHorizontallyBy(orientation, recycler, state);


        float mid = getWidth() / 2.0f;
        float d1 = 0.75f * mid;
        float s0 = 1f;
        float s1 = 0.5f;

        // Scale down all views based on the boundaries computed above
        for (int i = 0; i < getChildCount(); ++i) {

            final View child = getChildAt(i);

            float childMid = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f;
            // Capping the distance at d1 keeps every scale between s1 and s0. With a width of 1000,
            // mid = 500 and d1 = 375, a child 375 or more from mid gets 0.5.
            float d = Math.min(d1, Math.abs(mid - childMid));

            float scale = scale(s0, s1, d1, d);

            child.setScaleX(scale);
            child.setScaleY(scale);

        }

        return scrolled;
    }


}
