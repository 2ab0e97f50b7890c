/*
 * Lists the address kinds a user can pick, each bound to a string resource, and exposes a provider
 * that turns a value into its localized label for a selector field.
 */
package com.ixrerex.android.silkair.login.address;

import android.content.Context;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

public enum AddressType {
    HOME(R.string.first_enrolment_step_2_address_type_home),
    BUSINESS(R.string.first_enrolment_step_2_address_type_business),
    OTHER(R.string.first_enrolment_step_2_address_type_other);

    /**
     * Looks the label up through the passed Context on every call, so it follows the current
     * locale rather than a cached string.
     */
    public static final SelectorInputField.EnumNameProvider<AddressType> NAME_PROVIDER =
            new SelectorInputField.EnumNameProvider<AddressType>() {
                @Override
                public String getName(final Context context, final AddressType value) {
                    return context.getString(value.nameRes);
                }
            };

    private int nameRes;

    AddressType(int nameRes) {
        this.nameRes = nameRes;
    }
}
