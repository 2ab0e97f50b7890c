/*
 * Wraps another InputField and adds validation through an abstract isValid check, forwarding
 * value, error and listener calls to the wrapped field. The constructor takes over the wrapped
 * field's focus-lost listener slot, so focus loss can trigger validation before reaching any
 * listener set on this wrapper. validate checks nested wrappers first and shows or clears the
 * error on the wrapped field.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

public abstract class ValidatableInputField<T> implements InputField<T>, InputField.OnFocusLostListener {

    private InputField<T> inputField;
    private boolean validateOnFocusLost;
    private InputField.OnFocusLostListener focusLostListener;
    private String errorMessage;

    public ValidatableInputField(InputField<T> inputField) {
        this(inputField, null);
    }

    public ValidatableInputField(InputField<T> inputField, String errorMessage) {
        this(inputField, errorMessage, false);
    }

    public ValidatableInputField(InputField<T> inputField, String errorMessage, boolean validateOnFocusLost) {
        this.inputField = inputField;
        this.errorMessage = errorMessage;
        this.validateOnFocusLost = validateOnFocusLost;
        // This wrapper occupies the wrapped field's focus-lost slot, which is why
        // setOnFocusLostListener keeps its listener locally instead of forwarding it.
        inputField.setOnFocusLostListener(this);
    }

    @Override
    public void onFocusLost() {
        // When validation on focus loss is on and the value is invalid, the error is shown and the
        // outer listener is not notified.
        if (validateOnFocusLost && !isValid()) {
            showError(errorMessage);
        } else if (focusLostListener != null) {
            focusLostListener.onFocusLost();
        }
    }

    /**
     * If the wrapped field is itself a ValidatableInputField it is validated first; when it fails,
     * this level's check is skipped and its error is left in place. A passing check clears any
     * shown error.
     */
    public boolean validate() {
        boolean valid = true;
        if (inputField instanceof ValidatableInputField) {
            valid = ((ValidatableInputField) inputField).validate();
        }

        if (valid && !isValid()) {
            showError(errorMessage);
            valid = false;
        } else if (valid) {
            clearError();
        }
        return valid;
    }

    @Override
    public void setOnValueChangedByUserListener(OnValueChangedByUserListener<T> l) {
        this.inputField.setOnValueChangedByUserListener(l);
    }

    @Override
    public void setOnFocusLostListener(OnFocusLostListener l) {
        focusLostListener = l;
    }

    @Override
    public boolean isEmpty() {
        return inputField.isEmpty();
    }

    @Override
    public T getValue() {
        return inputField.getValue();
    }

    @Override
    public void setValue(T value) {
        inputField.setValue(value);
    }

    @Override
    public void showError(String errorMessage) {
        inputField.showError(errorMessage);
    }

    @Override
    public void clearError() {
        inputField.clearError();
    }

    /**
     * Subclasses decide validity, typically from getValue or isEmpty.
     */
    protected abstract boolean isValid();

}
