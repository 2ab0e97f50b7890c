/*
 * Wraps the outcome of verifying a user account in a single VerificationStatus value. Instances
 * come only from the static factories, because both constructors are private; verified(),
 * alreadyVerified() and error() each delegate to withStatus. The boolean checks let callers test
 * the outcome without comparing statuses themselves, and equality and hashing depend on the status
 * alone.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;

public class VerificationResult implements Serializable {

    private VerificationStatus verificationStatus;

    private VerificationResult() {
    }

    private VerificationResult(VerificationStatus verificationStatus) {
        this.verificationStatus = verificationStatus;

    }

    public VerificationStatus getVerificationStatus() {
        return verificationStatus;
    }

    public boolean hasVerificationStatus() {
        // False only when the status is null, which withStatus(null) or the private no-argument
        // constructor can produce.
        return verificationStatus != null;
    }

    public boolean isAlreadyVerified() {
        // Calling equals on the constant keeps this null-safe: a null status gives false instead
        // of throwing.
        return VerificationStatus.ALREADY_VERIFIED.equals(verificationStatus);
    }

    public boolean isVerified() {
        return VerificationStatus.VERIFIED.equals(verificationStatus);
    }

    public boolean isError() {
        return VerificationStatus.ERROR.equals(verificationStatus);
    }


    public static VerificationResult withStatus(VerificationStatus verificationStatus) {
        return new VerificationResult(verificationStatus);
    }

    public static VerificationResult verified() {
        return withStatus(VerificationStatus.VERIFIED);
    }

    public static VerificationResult alreadyVerified() {
        return withStatus(VerificationStatus.ALREADY_VERIFIED);
    }

    public static VerificationResult error() {
        return withStatus(VerificationStatus.ERROR);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VerificationResult that = (VerificationResult) o;

        if (verificationStatus == null) {
            if (that.verificationStatus != null)
                return false;
        } else if (!verificationStatus.equals(that.verificationStatus))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null status hashes to 0, consistent with equals treating two null statuses as equal.
        return verificationStatus != null ? verificationStatus.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VerificationResult [verificationStatus=" + verificationStatus + "]";
    }
}
