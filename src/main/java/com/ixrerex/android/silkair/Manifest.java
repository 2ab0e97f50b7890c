/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.ixrerex.android.silkair;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixrerex.android.silkair.permission.C2D_MESSAGE";
    }
}
