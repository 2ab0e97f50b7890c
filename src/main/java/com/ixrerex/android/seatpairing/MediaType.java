/*
 * Integer codes for media kinds: movie 0, TV 1, music 2.
 */
package com.ixrerex.android.seatpairing;

public @interface MediaType {
    int MOVIE = 0;
    int TV = 1;
    int MUSIC = 2;
}
