/*
 * Draws a ring centred in the padded area: first a full light-grey track, then an arc in the fill
 * colour starting at the top. setSweepAngle sets the arc length in degrees, either at once or
 * through an animator that raises it from 0 over 800 ms. Either way it redraws, and onDraw reads
 * only sweepAngle and the two paints.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring diagram: a pale full ring with an arc of the fill colour over it, clockwise from the top,
 * as many degrees long as the sweep angle.
 */
public class CircleView extends View {

    /**
     * Converted to pixels by screen density in the constructor, so at density 2.0 the ring is 16
     * px wide.
     */
    private static final float RING_WIDTH_DP = 8;
    private static final long SWEEP_DURATION_MS = 800;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by each onDraw, so drawing allocates no rectangle per frame.
     */
    private final RectF oval = new RectF();
    private float sweepAngle;
    private ValueAnimator animator;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ringWidth = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(ringWidth);
        fillPaint.setColor(Color.DKGRAY);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * The arc grows to the angle when animated, else it is drawn at once.
     */
    public void setSweepAngle(int angle, boolean animated) {
        // Cancelling first, in either branch, stops an older animation from overwriting sweepAngle
        // after this call.
        if (animator != null) {
            animator.cancel();
        }
        if (animated) {
            // The animation always starts from 0, not from the angle shown now.
            animator = ValueAnimator.ofFloat(0, angle);
            animator.setDuration(SWEEP_DURATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            sweepAngle = angle;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on their path, so the oval is pulled in by half the stroke width to
        // keep the ring inside the view. For example, 200 by 120 px with no padding and a 16 px
        // stroke gives size 120, left 40, top 0 and an oval of (48, 8, 152, 112).
        float inset = fillPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Android measures angles clockwise from three o'clock, so -90 starts the arc at the top.
        canvas.drawArc(oval, -90, sweepAngle, false, fillPaint);
    }
}
