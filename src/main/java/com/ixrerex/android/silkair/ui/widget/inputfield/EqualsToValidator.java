/*
 * Accepts a field's value only when both this field and the reference field are empty, or when the
 * two values are equal by equals.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

public class EqualsToValidator<T> extends ValidatableInputField<T> {

    private InputField<T> referenceField;

    public EqualsToValidator(InputField<T> inputField, String message, InputField<T> referenceField) {
        super(inputField, message, true);
        this.referenceField = referenceField;
    }

    @Override
    protected boolean isValid() {
        return (referenceField.isEmpty() && isEmpty()) || getValue().equals(referenceField.getValue());
    }
}
