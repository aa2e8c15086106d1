/*
 * Adds a fixed gap of space pixels below every item in a RecyclerView, and no offset on the other
 * three sides.
 */
package com.dradetro.android.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DiaryItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public DiaryItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
