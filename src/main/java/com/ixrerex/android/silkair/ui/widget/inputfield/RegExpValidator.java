/*
 * Requires a text field to match the whole pattern, since String.matches anchors both ends; "\\d+"
 * accepts "123" but not "12a". An empty field passes.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

public class RegExpValidator extends ValidatableInputField<String> {

    private String validityRegExp;

    public RegExpValidator(InputField<String> inputField, String message, String validityRegExp) {
        super(inputField, message, true);
        this.validityRegExp = validityRegExp;
    }

    @Override
    protected boolean isValid() {
        return isEmpty() || getValue().matches(validityRegExp);
    }
}
