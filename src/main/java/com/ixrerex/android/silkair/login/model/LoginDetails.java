/*
 * Holds the new member's PIN, card name, security question and answer as plain fields for Gson and
 * Java serialization. The accessors do no checks or formatting.
 */
package com.ixrerex.android.silkair.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Login section of RegistrationInfo, serialized under "loginDetails". The PIN becomes the new
 * member's password.
 */
public class LoginDetails implements Serializable {

    private static final long serialVersionUID = -687991492884006666L;

    /**
     * Whatever setPin stored is sent as it is; nothing here checks its length or characters.
     */
    @SerializedName("pin")
    private String pin;

    /**
     * Name to print on the membership card.
     */
    @SerializedName("name")
    private String name;

    /**
     * The JSON form of this field depends on how SecurityQuestion values are serialized.
     */
    @SerializedName("securityQuestion")
    private SecurityQuestion securityQuestion;

    @SerializedName("securityAnswer")
    private String securityAnswer;

    public String getPin() {
        return pin;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public SecurityQuestion getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(final SecurityQuestion securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(final String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }
}
