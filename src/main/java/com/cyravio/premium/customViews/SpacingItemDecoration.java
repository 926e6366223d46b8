/*
 * Adds top and bottom spacing, read once from a dimension resource, to every RecyclerView item but
 * the last.
 */
package com.cyravio.premium.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import etechblitz.dm.tv.premium.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Context context) {
        final Resources resources = context.getResources();
        spacing = resources.getDimensionPixelSize(R.dimen.decoration_height);
    }

    @Override
    public void getItemOffsets(Rect rect, View itemView, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, itemView, parent, state);
        if (parent != null && itemView != null) {
            final int position = parent.getChildAdapterPosition(itemView);
            final int count = parent.getAdapter().getItemCount();

            // A position of -1 (no adapter position) fails the first test, and count-1 keeps the
            // last item at the zero offsets set by super. With 5 items, positions 0 to 3 get
            // spacing and 4 does not.
            if(position>=0 && position<count-1) {
                rect.top = rect.bottom = spacing;
            }
        }
    }
}
