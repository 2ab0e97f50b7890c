/*
 * Displays a TextView that shows a placeholder, taken from the defaultValue XML attribute or else
 * "-", whenever its text is empty. It can also pad that placeholder so it sits centred under a
 * label above it. setTopLabel computes the padding from the label and placeholder widths and picks
 * the padded side from gravity, remembering that side's real padding in savedPadding. setText and
 * setPadding then use labelRelatedPadding while the placeholder shows and the saved padding while
 * real text shows. setTopLabel applies nothing itself, so the shift takes effect on the next
 * setText or setPadding.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.utils.UiUtils;

public class DefaultValueTextField extends TextView {

    /**
     * Half of the spare width goes to the aligned side, which centres the placeholder under the
     * label. A 100 px label and a 20 px placeholder give 40 px of padding.
     */
    private static final double EMPTY_SPACE_FRACTION = 0.5;
    private static final String DEFAULT_VALUE = "-";
    private int defaultValueWidth;
    private String defaultValue;
    private int labelRelatedPadding;
    private int savedPadding;
    private PaddingSide paddingSide;

    public DefaultValueTextField(Context context) {
        super(context);
        init(null);
    }

    public DefaultValueTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DefaultValueTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * TextView's constructor can call setText before init runs, while defaultValue is still null.
     * The check at the end repeats setText so an empty initial text becomes the placeholder.
     */
    private void init(final AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DefaultValueTextField, 0, 0);
            defaultValue = typedArray.getString(R.styleable.DefaultValueTextField_defaultValue);
            typedArray.recycle();
        }

        if (defaultValue == null) {
            defaultValue = DEFAULT_VALUE;
        }

        defaultValueWidth = UiUtils.calculateTextWidth(defaultValue, getPaint());
        paddingSide = PaddingSide.NONE;
        labelRelatedPadding = 0;

        // The no-argument form also counts the placeholder itself as unset.
        if (isNotTextSet()) {
            setText(getText());
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        int leftPadding = left;
        int rightPadding = right;

        // The caller's value for the label side is kept in savedPadding, so setText can restore it
        // once real text arrives.
        if (paddingSide == PaddingSide.RIGHT) {
            savedPadding = right;
            rightPadding = labelRelatedPadding;
        } else if (paddingSide == PaddingSide.LEFT) {
            savedPadding = left;
            leftPadding = labelRelatedPadding;
        }

        // label-related padding only applies while the default value is shown
        if (!isNotTextSet()) {
            leftPadding = left;
            rightPadding = right;
        }

        super.setPadding(leftPadding, top, rightPadding, bottom);
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        CharSequence usedText = text;
        int padding = savedPadding;

        // Only null or empty text counts as unset here. Passing the placeholder string itself is
        // treated as real text and gets savedPadding.
        if (isNotTextSet(text)) {
            usedText = defaultValue;
            padding = labelRelatedPadding;
        }

        if (paddingSide == PaddingSide.RIGHT) {
            super.setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
        } else if (paddingSide == PaddingSide.LEFT) {
            super.setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }

        // When empty, the stored text is the placeholder, so getText returns defaultValue rather
        // than "".
        super.setText(usedText, type);
    }

    private boolean isNotTextSet() {
        return TextUtils.isEmpty(getText()) || TextUtils.equals(getText(), defaultValue);
    }

    private boolean isNotTextSet(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public void setTopLabel(final TextView headTextView) {
        if (paddingSide != PaddingSide.NONE) {
            // paddingSide leaves NONE only when a label with text was applied and the gravity
            // matched a side.
            throw new IllegalStateException("Top label was already set, view supports just one top label");
        }

        if (headTextView != null && !TextUtils.isEmpty(headTextView.getText())) {
            final int labelTextWidth = UiUtils.calculateTextWidth(headTextView.getText()
                    .toString(), headTextView.getPaint());
            // The result is negative when the label is narrower than the placeholder. A 10 px
            // label and a 20 px placeholder give -5.
            labelRelatedPadding = (int) ((labelTextWidth - defaultValueWidth) * EMPTY_SPACE_FRACTION);
            // Left/start is checked before right/end. Any other horizontal gravity, such as
            // centred, leaves paddingSide at NONE.
            if ((getGravity() & Gravity.LEFT) == Gravity.LEFT || (getGravity() & Gravity.START) == Gravity.START) {
                paddingSide = PaddingSide.LEFT;
                savedPadding = getPaddingLeft();
            } else if ((getGravity() & Gravity.RIGHT) == Gravity.RIGHT || (getGravity() & Gravity.END) == Gravity
                    .END) {
                paddingSide = PaddingSide.RIGHT;
                savedPadding = getPaddingRight();
            }
        }
    }

    private enum PaddingSide {
        LEFT, RIGHT, NONE
    }

}
