package com.ixrerex.android.messageinbox.gcm.registration;

/**
 * Outcome of one GCM registration attempt, with the text reported to the callback.
 */
public class GCMRegistrationResult {

    public enum Status {
        SUCCESS,
        ERROR
    }

    private final Status status;
    private final String message;

    public GCMRegistrationResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
