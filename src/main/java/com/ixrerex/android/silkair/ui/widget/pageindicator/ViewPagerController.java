package com.ixrerex.android.silkair.ui.widget.pageindicator;

import android.support.v4.view.ViewPager;

/**
 * Joins a ViewPager and its CirclePageIndicator both ways: the indicator follows the pager's
 * pages and swipes, a tap on the indicator turns the pager. Page changes are handed on to the
 * listener, if one is given.
 */
public class ViewPagerController implements PageViewController, ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final CirclePageIndicator indicator;
    private final ViewPager.OnPageChangeListener listener;

    public ViewPagerController(ViewPager viewPager, CirclePageIndicator indicator, ViewPager.OnPageChangeListener listener) {
        this.viewPager = viewPager;
        this.indicator = indicator;
        this.listener = listener;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public int getPagesCount() {
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffsetPixels);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
