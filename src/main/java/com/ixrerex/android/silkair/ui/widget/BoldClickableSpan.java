/*
 * Clickable text span that keeps the default link styling and draws the text in synthetic bold;
 * subclasses supply onClick.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class BoldClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setFakeBoldText(true);
    }
}
