/*
 * Enumerates the titles offered during enrolment, each paired with a string resource, plus a
 * provider that returns the localized title for a selector field.
 */
package com.ixrerex.android.silkair.login.model;

import android.content.Context;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

public enum PersonTitle {
    MR(R.string.first_enrolment_step_1_title_mr),
    MRS(R.string.first_enrolment_step_1_title_mrs),
    MISS(R.string.first_enrolment_step_1_title_miss),
    MS(R.string.first_enrolment_step_1_title_ms),
    MDM(R.string.first_enrolment_step_1_title_mdm),
    MSTR(R.string.first_enrolment_step_1_title_mstr),
    DR(R.string.first_enrolment_step_1_title_dr),
    PROF(R.string.first_enrolment_step_1_title_prof);

    /**
     * The declaration order of the constants is the only ordering here, so any list built from
     * values() shows the titles in that order.
     */
    public static final SelectorInputField.EnumNameProvider<PersonTitle> NAME_PROVIDER =
            new SelectorInputField.EnumNameProvider<PersonTitle>() {
                @Override
                public String getName(final Context context, final PersonTitle value) {
                    return context.getString(value.nameRes);
                }
            };

    private int nameRes;

    PersonTitle(int nameRes) {
        this.nameRes = nameRes;
    }
}
