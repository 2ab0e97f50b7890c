/*
 * Stops user swipes by turning down touch events while paging is off, and leaves page changes made
 * in code working; paging starts enabled.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be turned off; setCurrentItem still changes pages.
 */
public class OptionalPagingViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public OptionalPagingViewPager(Context context) {
        super(context);
    }

    public OptionalPagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off the superclass never sees the event, so it neither takes touches from
        // child views nor starts a drag; the children still get their touches.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
