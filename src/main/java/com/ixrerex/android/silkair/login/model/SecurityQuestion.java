/*
 * Lists the security questions a user can choose during enrolment, each bound to a string
 * resource, with a provider that yields the localized question text.
 */
package com.ixrerex.android.silkair.login.model;

import android.content.Context;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

public enum SecurityQuestion {
    BORNCITY(R.string.first_enrolment_security_question_borncity),
    PET(R.string.first_enrolment_security_question_pet),
    MOTHER(R.string.first_enrolment_security_question_mother),
    DAD(R.string.first_enrolment_security_question_dad),
    CAR(R.string.first_enrolment_security_question_car),
    COLOUR(R.string.first_enrolment_security_question_colour),
    COUNTRY(R.string.first_enrolment_security_question_country),
    SPORT(R.string.first_enrolment_security_question_sport),
    BIRTHDAY(R.string.first_enrolment_security_question_birthday);

    /**
     * Resolves the text through the given Context on each call.
     */
    public static final SelectorInputField.EnumNameProvider<SecurityQuestion> NAME_PROVIDER =
            new SelectorInputField.EnumNameProvider<SecurityQuestion>() {
                @Override
                public String getName(final Context context, final SecurityQuestion value) {
                    return context.getString(value.nameRes);
                }
            };

    private int nameRes;

    SecurityQuestion(int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * Unlike the other enums here, it exposes the raw resource id, so callers can resolve the text
     * themselves without going through NAME_PROVIDER.
     */
    public int getNameRes() {
        return nameRes;
    }
}
