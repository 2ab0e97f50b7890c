/*
 * The contract for an input widget holding a value of type T. It covers setting and reading the
 * value, showing or clearing an error, reporting emptiness, and registering callbacks for user
 * changes and lost focus.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

public interface InputField<T> {

    interface OnValueChangedByUserListener<T> {
        void onValueChangedByUser(T value);
    }

    interface OnFocusLostListener {
        void onFocusLost();
    }

    void showError(String error);

    void clearError();

    void setValue(T value);

    T getValue();

    boolean isEmpty();

    void setOnValueChangedByUserListener(OnValueChangedByUserListener<T> listener);

    void setOnFocusLostListener(OnFocusLostListener listener);
}
