/*
 * Delivers the fetched set of subscription strings, or a bare failure signal.
 */
package com.ixrerex.android.messageinbox.rest.callbacks;

import java.util.Set;

public interface GetSubscriptionsCallback {

    void onSuccess(Set<String> subscriptions);

    void onFailure();
}
