package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;

public class RoutineSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    /**
     * Constructor - set the custom spacing for the recycler view
     *
     * @param context given context
     */
    public RoutineSpacingDecoration(Context context) {
        // The gap is in pixels and equals the routine card height dimension.
        this.verticalSpaceHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.routine_card_height);
    }

    /**
     * Retrieve any offsets for the given item.
     * Each field of outRect specifies the number of pixels that the item view should be inset
     * by, similar to padding or margin.
     *
     * @param outRect the spacing
     * @param view of the children
     * @param rv recycler view
     * @param state status of the layout
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView rv, RecyclerView.State state) {
        int position = rv.getChildAdapterPosition(view);
        // This is the last adapter index, not the count. For 5 items it is 4, so positions 1 to 3
        // get a bottom offset while the first and last get none.
        int itemCount = rv.getAdapter().getItemCount() - 1;

        // add margin between views
        if (position != 0 && position != itemCount) {
            outRect.bottom = verticalSpaceHeight;
        }
    }

}
