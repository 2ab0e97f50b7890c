/*
 * Lists the relationships a guardian can have to the registrant and supplies a provider that turns
 * each value into its localized label.
 */
package com.ixrerex.android.silkair.login.model;

import android.content.Context;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

/**
 * Describes guardian relationship
 */
public enum GuardianRelationship {
    FATHER(R.string.first_enrolment_step_1_guardian_relationship_father),
    MOTHER(R.string.first_enrolment_step_1_guardian_relationship_mother),
    GUARDIAN(R.string.first_enrolment_step_1_guardian_relationship_guardian);

    /**
     * Resolves the label on each call through context.getString, so the text tracks the current
     * locale and no string is cached in the enum.
     */
    public static final SelectorInputField.EnumNameProvider<GuardianRelationship> NAME_PROVIDER =
            new SelectorInputField.EnumNameProvider<GuardianRelationship>() {
                @Override
                public String getName(final Context context, final GuardianRelationship value) {
                    return context.getString(value.nameRes);
                }
            };

    private int nameRes;

    GuardianRelationship(int nameRes) {
        this.nameRes = nameRes;
    }
}
