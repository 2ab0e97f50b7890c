/*
 * Lists the gender choices, each tied to a string resource, and supplies a provider that resolves
 * a value's label through a Context whenever the selector asks for it.
 */
package com.ixrerex.android.silkair.login.model;

import android.content.Context;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

public enum  Gender {
    MALE(R.string.first_enrolment_step_1_male),
    FEMALE(R.string.first_enrolment_step_1_female);

    public static final SelectorInputField.EnumNameProvider<Gender> NAME_PROVIDER =
            new SelectorInputField.EnumNameProvider<Gender>() {
                @Override
                public String getName(final Context context, final Gender value) {
                    return context.getString(value.nameRes);
                }
            };

    /**
     * This resource id is read only by NAME_PROVIDER.
     */
    private int nameRes;

    Gender(int nameRes) {
        this.nameRes = nameRes;
    }
}
