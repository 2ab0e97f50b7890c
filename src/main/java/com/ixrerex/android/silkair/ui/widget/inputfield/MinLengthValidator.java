/*
 * Requires a text field to hold at least minimalLength characters; with 6, "abc" fails. An empty
 * field passes, so a required field needs a separate MandatoryValidator.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

public class MinLengthValidator extends ValidatableInputField<String> {

    private int minimalLength;

    public MinLengthValidator(InputField<String> inputField, String message, int minimalLength) {
        super(inputField, message, true);
        this.minimalLength = minimalLength;
    }

    @Override
    protected boolean isValid() {
        return isEmpty() || getValue().length() >= minimalLength;
    }
}
