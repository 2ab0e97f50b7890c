/*
 * Dots come from the attached controller's page count, and pageCount gives zero until
 * setPageViewController is called, so until then nothing is drawn and touches are refused. The
 * controller pushes position changes in through setCurrentItem and onPageScrolled; both change
 * only currentItem and scrollFraction and then redraw. onMeasure asks for just enough room for the
 * row. onDraw outlines every dot and then fills one at the fractional position currentItem +
 * scrollFraction. A tap is mapped back to the nearest dot index, shown at once, and then passed to
 * the controller.
 */
package com.ixrerex.android.silkair.ui.widget.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots, one per page of a PageViewController, the current one filled. The filled dot
 * slides with the scrolled distance, as a share of the page width given. A tap on a dot asks the
 * controller for that page.
 */
public class CirclePageIndicator extends View {

    /**
     * Dot radius in dp, turned into pixels in the constructor; at density 2 this gives 8px.
     */
    private static final float RADIUS_DP = 4;
    /**
     * Distance between the centres of neighbouring dots, in dp; at density 2 this gives 24px.
     */
    private static final float SPACING_DP = 12;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    /**
     * Null until setPageViewController; every count read goes through pageCount, which handles the
     * null.
     */
    private PageViewController controller;
    private int pageWidth;
    private int currentItem;
    /**
     * Lies between 0 and 1 and is added to currentItem, so the filled dot can sit between two
     * outlines.
     */
    private float scrollFraction;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = RADIUS_DP * density;
        spacing = SPACING_DP * density;
        // Takes the theme's colorAccent and falls back to dark gray when the theme has none;
        // recycle must come after getColor.
        TypedArray values = context.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorAccent});
        int color = values.getColor(0, Color.DKGRAY);
        values.recycle();
        fillPaint.setColor(color);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Outlines are 1dp wide, and onMeasure counts this width on both sides of a dot.
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setPageViewController(PageViewController controller, int pageWidth) {
        this.controller = controller;
        this.pageWidth = pageWidth;
        currentItem = 0;
        scrollFraction = 0;
        // A new page count changes the measured width, so a new layout is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        scrollFraction = 0;
        invalidate();
    }

    /**
     * The pages are scrolled by offsetPixels beyond the given one.
     */
    void onPageScrolled(int position, int offsetPixels) {
        currentItem = position;
        // With pageWidth 1000 and offsetPixels 250 this gives 0.25, a quarter of the way to the
        // next dot. It is capped at 1, and a zero pageWidth gives 0 so there is no division by
        // zero.
        scrollFraction = pageWidth > 0 ? Math.min(1f, (float) offsetPixels / pageWidth) : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 pages and 24px spacing the row needs 120px plus padding; resolveSize lets the
        // parent's spec cap or override this.
        int width = (int) (pageCount() * spacing + getPaddingLeft() + getPaddingRight());
        // One diameter plus the outline width on each side keeps the stroke from being clipped.
        int height = (int) (2 * radius + strokePaint.getStrokeWidth() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        // Centre line of the area inside the top and bottom padding.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(dotX(i), y, radius, strokePaint);
        }
        if (count > 0) {
            // dotX takes a float, so item 2 with fraction 0.25 lands a quarter spacing past dot 2.
            canvas.drawCircle(dotX(currentItem + scrollFraction), y, radius, fillPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = pageCount();
        if (count == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Rounds the tap's distance from the first dot, counted in spacings: with 24px
            // spacing, a tap 40px past dot 0 gives 1.67, which rounds to 2. The clamp below sends
            // taps beyond either end to the end dot.
            int item = Math.round((event.getX() - dotX(0)) / spacing);
            item = Math.max(0, Math.min(count - 1, item));
            // Tapping the dot already shown does nothing; otherwise the indicator moves first and
            // the controller is told afterwards.
            if (item != currentItem) {
                setCurrentItem(item);
                controller.setCurrentPage(item);
            }
            performClick();
        }
        // Claims every event while pages exist, so the view keeps getting the gesture up to
        // ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The dots are centred in the view, spacing apart.
     */
    private float dotX(float item) {
        // Distance from the first centre to the last. With 5 pages, 24px spacing, a 200px width
        // and no padding, the row is 96px wide, starts at 52, and the dots fall at 52, 76, 100,
        // 124 and 148.
        float rowWidth = (pageCount() - 1) * spacing;
        float start = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        return start + item * spacing;
    }

    private int pageCount() {
        return controller == null ? 0 : controller.getPagesCount();
    }
}
