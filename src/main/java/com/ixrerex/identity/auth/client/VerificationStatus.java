package com.ixrerex.identity.auth.client;

/**
 * Outcome of an account verification, one per reply text of the verification endpoint.
 */
public enum VerificationStatus {
    VERIFIED,
    ALREADY_VERIFIED,
    ERROR
}
