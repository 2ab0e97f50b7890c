/*
 * Draws every tab on one canvas, with no child views. setViewPager subscribes to the pager's page
 * changes and takes its current page; the callbacks store position and offset and redraw, and
 * onDraw places titles, bars and the indicator from those two values. A release maps its x to a
 * tab and switches the pager. Until a pager with an adapter is attached, nothing is drawn and
 * touches are refused.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal tabs, one per page of a ViewPager, with an indicator in the theme's accent colour
 * under the current page that follows swipes. Tabs show the adapter's page titles where it has them; a tap on a tab shows its
 * page.
 */
public class PagerSlidingTabsStrip extends View implements ViewPager.OnPageChangeListener {

    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TEXT_SIZE_SP = 14;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator height in pixels, from 3 dp; it is also the height of the divider bars along the
     * bottom.
     */
    private final float indicatorHeight;

    private ViewPager viewPager;
    /**
     * The page at the left edge of the current scroll and the fraction scrolled past it, from 0 up
     * to just under 1; together they place the indicator.
     */
    private int position;
    private float positionOffset;

    public PagerSlidingTabsStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabsStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_HEIGHT_DP, getResources().getDisplayMetrics());
        int accent = themeColor(android.support.v7.appcompat.R.attr.colorAccent, Color.DKGRAY);
        int text = themeColor(android.R.attr.textColorPrimary, Color.BLACK);
        indicatorPaint.setColor(accent);
        // The dividers use the text colour at alpha 0x40 out of 0xFF, about a quarter of full
        // opacity.
        dividerPaint.setColor(Color.argb(0x40, Color.red(text), Color.green(text), Color.blue(text)));
        textPaint.setColor(text);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics()));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        position = pager.getCurrentItem();
        positionOffset = 0;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The minimum height is twice the text size plus the indicator; at density 2, 14 sp text
        // is 28 px and 3 dp is 6 px, giving 56 + 6 = 62 px.
        int minHeight = (int) (textPaint.getTextSize() * 2 + indicatorHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(minHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        PagerAdapter adapter = viewPager.getAdapter();
        // Centres the text in the area above the indicator: ascent is negative, so subtracting
        // half of descent plus ascent moves the baseline down until the glyphs sit in the middle.
        float textY = (getHeight() - indicatorHeight) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title != null) {
                canvas.drawText(title.toString(), tabWidth * (i + 0.5f), textY, textPaint);
            }
            canvas.drawRect(tabWidth * i, getHeight() - indicatorHeight, tabWidth * (i + 1) - 1, getHeight(), dividerPaint);
        }
        // Halfway from page 1 to page 2 (position 1, offset 0.5) with 3 tabs on a 300 px strip,
        // tabWidth is 100 and the indicator spans 150 to 250.
        float left = tabWidth * (position + positionOffset);
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = pageCount();
        if (count == 0 || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release at x = 250 on a 300 px strip with 3 tabs gives 250 * 3 / 300 = 2.5, cut to
            // tab 2; the clamp stops a release at the right edge or beyond from giving tab 3.
            int tab = (int) (event.getX() * count / getWidth());
            viewPager.setCurrentItem(Math.max(0, Math.min(count - 1, tab)));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.positionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // the indicator follows onPageScrolled
    }

    private int themeColor(int attr, int fallback) {
        TypedArray values = getContext().obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColor(0, fallback);
        } finally {
            values.recycle();
        }
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }
}
