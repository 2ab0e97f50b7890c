/*
 * Fails only when the wrapped field is empty, using the base constructor that takes no message.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

public class MandatoryValidator<T> extends ValidatableInputField<T> {

    public MandatoryValidator(InputField<T> inputField) {
        super(inputField);
    }

    @Override
    protected boolean isValid() {
        return !isEmpty();
    }
}
