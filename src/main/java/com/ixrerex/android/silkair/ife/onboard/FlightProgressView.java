/*
 * Draws a flight path as the upper half of an ellipse, with a finished arc drawn over an
 * unfinished one, and moves its first child, the plane, along the curve. Size changes compute the
 * ellipse geometry, and layout caches the child's size. setFlightProgress stores a 0 to 100 value
 * and invalidates, so onDraw redraws both arcs and moves the child.
 */
package com.ixrerex.android.silkair.ife.onboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrerex.android.silkair.R;

public class FlightProgressView extends FrameLayout {

    /**
     * In pixels, as Paint takes it, with no density scaling.
     */
    private static final int STROKE_WIDTH = 4;

    private Paint unfinishedPaint = new Paint();
    private Paint finishedPaint = new Paint();

    private RectF ovalRect;
    private int ovalCenterX;
    private int ovalCenterY;
    private int ovalRectA;
    private int ovalRectB;
    /**
     * Horizontal gap between each side of the view and the point where the ellipse meets the
     * bottom edge; the plane travels only between these two points.
     */
    private int ovalIntersectOffset;

    @IntRange(from = 0, to = 100)
    private int flightProgress;

    private int progressArcColor;
    private int arcColor;
    private float ovalSideOffset;
    private float planeMargin;
    private View airplaneLayout;
    private int airplaneLayoutWidth;
    private int airplaneLayoutHeight;


    public FlightProgressView(Context context) {
        this(context, null);
    }

    public FlightProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
        setBackgroundColor(Color.TRANSPARENT);
        initializePaint(unfinishedPaint, arcColor);
        initializePaint(finishedPaint, progressArcColor);
    }

    private void setAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.FlightProgressView, 0, 0);
        // When unset, both colours default to fully transparent and both dimensions to 0.
        arcColor = typedArray.getColor(R.styleable.FlightProgressView_arcColor, 0x00000000);
        progressArcColor = typedArray.getColor(R.styleable.FlightProgressView_progressArcColor, 0x00000000);
        ovalSideOffset = typedArray.getDimension(R.styleable.FlightProgressView_ovalSideOffset, 0);
        planeMargin = typedArray.getDimension(R.styleable.FlightProgressView_planeMargin, 0);
        typedArray.recycle();
    }


    protected void initializePaint(Paint p, int color) {
        p.setColor(color);
        p.setAntiAlias(true);
        p.setStrokeWidth(STROKE_WIDTH);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight() is the size from the last layout, so the first measure pass skips this and
        // onSizeChanged computes the geometry instead.
        if (getHeight() != 0) {
            calculateOvalRect();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != 0) {
            calculateOvalRect();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A FrameLayout skips onDraw by default; clearing that flag lets the arcs be drawn.
        setWillNotDraw(false);
        if (getChildAt(0) != null) {
            airplaneLayout = getChildAt(0);
            airplaneLayoutWidth = airplaneLayout.getWidth();
            airplaneLayoutHeight = airplaneLayout.getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ovalRect == null) {
            calculateOvalRect();
        }
        // Android angles run clockwise from three o'clock, so a start of 180 and a sweep of 180
        // trace the top half from left to right.
        canvas.drawArc(ovalRect, 180, 180, false, unfinishedPaint);
        canvas.drawArc(ovalRect, 180, getProgressArcAngle(), false, finishedPaint);
        drawPlane();
    }

    /**
     * Maps percent to degrees non-linearly: 0 gives 40, 30 gives 70, 50 gives 90, 80 gives 118, 90
     * gives 129, 99 gives 137 and 100 gives 180.
     */
    private int getProgressArcAngle() {
        int angle;

        // calculate large step steady progress up to 180
        if (flightProgress == 100) {
            // At the end
            angle = 180;
        } else if (flightProgress < 50) {
            // before midway
            angle = 90 - (50 - flightProgress);
        } else if (flightProgress < 80) {
            // from midway to 80%
            angle = (int) (90.0 + (flightProgress - 50) * 0.9);
        } else if (flightProgress < 90) {
            // from 80% to 90%
            angle = (int) (90.0 + (flightProgress - 50) * 0.95);
        } else {
            // remaining 10%
            angle = (int) (90.0 + (flightProgress - 50) * 0.975);
        }

        return angle;
    }

    private void drawPlane() {
        // Solves y = B·sqrt(1 − (x/A)²) for the plane's x measured from the centre. convertOvalY
        // then turns that height into a view coordinate, and planeMargin lifts it. With width 400,
        // height 200 and progress 50, x is 200, yOffset is 150 and the point is at y 140.
        int yOffset = (int) (ovalRectB * Math.sqrt(1 - Math.pow((double) (toOvalX(getPlaneProgressX())) / ovalRectA, 2)));
        int planeProgressY = (int) (convertOvalY(yOffset) - planeMargin);
        if (airplaneLayout != null) {
            // Places the child so that its bottom centre sits on the computed point.
            airplaneLayout.setX(getPlaneProgressX() - (airplaneLayoutWidth / 2));
            airplaneLayout.setY(planeProgressY - airplaneLayoutHeight);
        }
    }

    private int getPlaneProgressX() {
        // Moves linearly from ovalIntersectOffset to the width minus it. Width 400 with offset 40
        // gives 40 at 0, 200 at 50 and 360 at 100.
        return ovalIntersectOffset + (getWidth() - 2 * ovalIntersectOffset) * flightProgress / 100;
    }

    /**
     * The semi-axes are half the width plus ovalSideOffset and three quarters of the height. The
     * centre sits at 1.45 times the height, below the view, so the top of the ellipse is at 0.7 of
     * the height. With width 400, height 200 and no side offset: A = 200, B = 150, centre y = 290,
     * and the bottom edge is 90 above the centre. That ratio of 0.6 gives 0.8·A = 160, so the
     * offset is 400 − 360 = 40.
     */
    private void calculateOvalRect() {
        int width = getWidth();
        int height = getHeight();

        ovalRectA = (int) ((width / 2) + ovalSideOffset);
        ovalRectB = (3 * height / 4);

        ovalCenterX = width / 2;
        ovalCenterY = (int) (0.7 * height) + ovalRectB;

        ovalIntersectOffset = width - fromOvalX((int) (ovalRectA * Math.sqrt(1 - Math.pow((double) convertOvalY(height) / ovalRectB, 2))));

        ovalRect = new RectF(ovalCenterX - ovalRectA, ovalCenterY - ovalRectB,
                ovalCenterX + ovalRectA, ovalCenterY + ovalRectB);
    }

    private int convertOvalY(int y) {
        return ovalCenterY - y;
    }

    private int fromOvalX(int absoluteX) {
        return ovalCenterX + absoluteX;
    }

    private int toOvalX(int absoluteX) {
        return absoluteX - ovalCenterX;
    }

    /**
     * IntRange is only a lint hint and the value is stored as given. invalidate() leads to onDraw,
     * which also moves the plane.
     */
    public void setFlightProgress(@IntRange(from = 0, to = 100) int flightProgress) {
        this.flightProgress = flightProgress;
        invalidate();
    }
}
