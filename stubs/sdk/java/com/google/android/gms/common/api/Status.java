// Stand-in for Google Play services' com.google.android.gms.common.api.Status. Only the members
// the project calls.
package com.google.android.gms.common.api;

/**
 * Whether a call succeeded: status code 0 is success.
 */
public final class Status implements Result {

    public static final Status SUCCESS = new Status(0);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
