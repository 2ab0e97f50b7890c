// Stand-in for Google Play services' com.google.android.gms.common.api.Result (not served for the
// support library era; Play services does not run here). Only the members the project calls.
package com.google.android.gms.common.api;

/**
 * The outcome of an API call, with its status.
 */
public interface Result {

    Status getStatus();
}
