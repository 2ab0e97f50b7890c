package com.ixrerex.android.silkair.ui.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A {@link ClickableSpan} whose text is drawn in white.
 */
public abstract class WhiteClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // White is set after super so it overrides the link colour super applies. Other link
        // styling from super is kept.
        textPaint.setColor(Color.WHITE);
    }
}
