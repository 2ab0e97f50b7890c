/*
 * Reports success or failure of an inbox operation, carrying no result data.
 */
package com.ixrerex.android.messageinbox.rest.callbacks;

public interface InboxOperationsCallback {

    void onSuccess();

    void onFailure();
}
