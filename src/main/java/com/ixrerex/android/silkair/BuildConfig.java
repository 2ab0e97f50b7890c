package com.ixrerex.android.silkair;

/**
 * The build's constants, which the Android build generates for the app. The Maven build has no
 * such step, so they stand here, as a release build gives them.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
