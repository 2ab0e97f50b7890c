// Stand-in for Google Play services' ConnectionResult (play-services-base): Play services is a
// device program that does not run under Robolectric. Only the member the project reads.
package com.google.android.gms.common;

/**
 * Result codes of Play services checks.
 */
public class ConnectionResult {

    /** Play services is present and usable. */
    public static final int SUCCESS = 0;
}
