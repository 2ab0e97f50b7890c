/*
 * Serves as the base for registration pages. It keeps a set of input fields that subclasses
 * register, checks them all in isContentValid, and reaches the shared RegistrationInfo through the
 * parent fragment.
 */
package com.ixrerex.android.silkair.login.ui;

import android.widget.Toast;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.model.RegistrationInfo;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.widget.inputfield.ValidatableInputField;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RegistrationPageFragment extends ComponentsFragment {

    /**
     * A hash set, so a field equal to one already held is not added a second time.
     */
    private Set<ValidatableInputField> inputFields = new HashSet<>();

    protected void addValidatableFields(Collection<ValidatableInputField> inputFields) {
        this.inputFields.addAll(inputFields);
    }

    protected void removeValidatableFields(Collection<ValidatableInputField> inputFields) {
        this.inputFields.removeAll(inputFields);
    }

    protected void addValidatableField(ValidatableInputField inputField) {
        inputFields.add(inputField);
    }

    protected void removeValidatableField(ValidatableInputField inputField) {
        inputFields.remove(inputField);
    }

    /**
     * The parent fragment must be a RegistrationFragment; the cast means this page works only
     * inside one.
     */
    protected RegistrationInfo currentRegistrationInfo() {
        RegistrationFragment parent = (RegistrationFragment) getParentFragment();
        return parent.getRegistrationInfo();
    }

    protected boolean isContentValid() {
        boolean valid = true;
        // Using &= rather than && keeps validating after the first failure, so every field clears
        // and then shows its own error, while the toast appears only once.
        for (ValidatableInputField inputField : inputFields) {
            inputField.clearError();
            valid &= inputField.validate();
        }

        if (!valid) {
            Toast.makeText(getActivity(),
                    R.string.first_enrolment_step_error_please_complete_mandatory_fields,
                    Toast.LENGTH_SHORT)
                    .show();
        }
        return valid;
    }
}
