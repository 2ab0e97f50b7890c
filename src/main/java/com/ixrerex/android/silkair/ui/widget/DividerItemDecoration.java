/*
 * Reserves space under each row in getItemOffsets and paints a rectangle into that space in
 * onDraw; both skip the last adapter position and views without a position, so the gaps and the
 * lines match. The thickness is resolved once to whole pixels and the colour is set once on the
 * paint.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of the given thickness and colour between the rows of a vertical list, none after the
 * last row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int thickness;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, @DimenRes int thicknessRes, @ColorRes int colorRes) {
        thickness = context.getResources().getDimensionPixelSize(thicknessRes);
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no gap; with 5 items,
        // positions 0 to 3 get a gap of the thickness below them and position 4 gets none.
        boolean last = position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : thickness);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                // The line starts below the child's bottom margin and adds its translationY, so it
                // moves with the row while item animations run.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + thickness, paint);
            }
        }
    }
}
