package com.ixrerex.android.silkair.boardingpass.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the animated view over around its vertical axis. Halfway, when it stands edge-on, the
 * shown side is hidden (GONE) and the other side shown; forward turns one way, back the other.
 */
public class FlipAnimation extends Animation {

    private final View fromView;
    private final View toView;
    private final boolean forward;
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;
    private boolean sidesSwapped;

    public FlipAnimation(View fromView, View toView, boolean forward) {
        this.fromView = fromView;
        this.toView = toView;
        this.forward = forward;
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // the second half turns the other side in from edge-on
            degrees -= 180f;
            if (!sidesSwapped) {
                sidesSwapped = true;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
        }
        if (!forward) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
