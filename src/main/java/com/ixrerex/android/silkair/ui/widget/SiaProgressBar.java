/*
 * Wraps an inflated progress view in a FrameLayout and plays a fade-in animation on it each time
 * the bar is made visible or attached while not gone. Setting any other visibility cancels the
 * animation before the visibility is applied.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ixrerex.android.silkair.R;

/**
 * Shows an animation so we know that something is in progress.
 * The view will be visible from the moment it is created. If {@code setVisibility(View.GONE)} is
 * invoked we will stop the animation.
 */
public class SiaProgressBar extends FrameLayout {

    private View progressBarView;
    private Animation fadeInAnimation;

    public SiaProgressBar(Context context) {
        super(context);
        init();
    }

    public SiaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SiaProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sia_progress_bar_fadein);
        LayoutInflater.from(getContext()).inflate(R.layout.sia_progress_bar, this, true);
        // Every constructor calls init, so progressBarView and fadeInAnimation exist before
        // setVisibility or attach can use them.
        progressBarView = findViewById(R.id.sia_progress_bar_view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only GONE is excluded, so an INVISIBLE bar still starts the animation here; it restarts
        // on every reattach.
        if (getVisibility() != View.GONE) {
            progressBarView.startAnimation(fadeInAnimation);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            progressBarView.startAnimation(fadeInAnimation);
        } else {
            // Both INVISIBLE and GONE cancel; the same Animation object is reused, so this stops
            // the one started above.
            fadeInAnimation.cancel();
        }
        super.setVisibility(visibility);
    }
}
