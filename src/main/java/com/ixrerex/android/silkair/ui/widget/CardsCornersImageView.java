package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrerex.android.silkair.SilkairApplication;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Image of a card whose corners are rounded like the card's, so it doesn't stick out of them.
 */
public class CardsCornersImageView extends ImageView {

    @Inject
    Picasso picasso;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int cornerRadius;

    public CardsCornersImageView(Context context) {
        super(context);
        init();
    }

    public CardsCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        SilkairApplication.appComponent(getContext()).uiComponent().inject(this);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Loads the image at the given URI (e.g. a file:///android_asset/ one) into this view.
     */
    public void setRoundedImageResource(String uri) {
        picasso.load(uri).into(this);
    }

    public void setCornerRadiusPixels(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
