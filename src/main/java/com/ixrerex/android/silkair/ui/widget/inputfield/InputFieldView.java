/*
 * A base FrameLayout for input widgets. It inflates the subclass's layout into itself, keeps one
 * value-change listener and one focus-lost listener, and gives subclasses helpers to fire them and
 * to get the error colour.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixrerex.android.silkair.R;

public abstract class InputFieldView<T> extends FrameLayout implements InputField<T> {

    private InputField.OnValueChangedByUserListener<T> valueChangeListener;
    private OnFocusLostListener focusLostListener;

    public InputFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutResource is called here, before any subclass constructor body runs, so it must
        // not depend on subclass fields.
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, true);
    }

    protected abstract int getLayoutResource();

    public void setOnValueChangedByUserListener(OnValueChangedByUserListener<T> listener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.valueChangeListener = listener;
    }

    public void setOnFocusLostListener(InputField.OnFocusLostListener listener) {
        this.focusLostListener = listener;
    }

    protected void notifyValueChanged() {
        // Any shown error is cleared before the listener hears of the user's change.
        clearError();
        if (valueChangeListener != null) {
            valueChangeListener.onValueChangedByUser(getValue());
        }
    }

    protected void notifyFocusLost() {
        if (focusLostListener != null) {
            focusLostListener.onFocusLost();
        }
    }

    protected int getInvalidTextColor() {
        return getContext().getResources().getColor(R.color.error_red);
    }
}
