/*
 * Checks that a date field's value falls strictly before the date given at construction. A value
 * equal to that date fails.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

import org.joda.time.DateTime;

public class BeforeDateValidator extends ValidatableInputField<DateTime> {

    private DateTime markDate;

    public BeforeDateValidator(InputField<DateTime> inputField, String errorMessage, DateTime markDate) {
        super(inputField, errorMessage);
        this.markDate = markDate;
    }

    @Override
    protected boolean isValid() {
        return getValue().isBefore(markDate);
    }
}
