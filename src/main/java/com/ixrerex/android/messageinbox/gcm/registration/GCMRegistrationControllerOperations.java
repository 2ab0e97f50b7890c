/*
 * Registers for push with a sender ID and callback, and returns the stored registration ID.
 */
package com.ixrerex.android.messageinbox.gcm.registration;

import android.content.Context;

public interface GCMRegistrationControllerOperations {
    void register(final Context context, String GCMSenderID, GCMRegistrationCallback mCallback);

    String getRegistrationId();
}
