package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a screen's content and can cover it with a SiaProgressBar while the content loads. The
 * cover takes the touches meant for the content until hideLoading. Starts uncovered.
 */
public class LoadingLayout extends FrameLayout {

    private SiaProgressBar progressBar;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        SiaProgressBar cover = progressBar();
        // Kept the last child, so it is drawn over content added later too.
        if (indexOfChild(cover) != getChildCount() - 1) {
            cover.bringToFront();
        }
        cover.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private SiaProgressBar progressBar() {
        if (progressBar == null) {
            progressBar = new SiaProgressBar(getContext());
            progressBar.setClickable(true);
            addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return progressBar;
    }
}
