/*
 * Animation listener that, when the animation ends, sets the given view to VISIBLE if constructed
 * with true and GONE otherwise; start and repeat events are ignored.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.view.View;
import android.view.animation.Animation;

public class VisibilityAnimationListener implements Animation.AnimationListener {
    private View view;
    private boolean visible;

    public VisibilityAnimationListener(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // unused
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Applied only at the end, so a view being hidden stays visible while its animation runs.
        this.view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // unused
    }
}
