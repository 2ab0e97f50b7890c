/*
 * Base activity that tracks a requested screen orientation and whether it is locked, and writes
 * both into instance state. By default, phones get portrait and tablets leave orientation to the
 * system. The nested PortraitLockComponent and LandLockComponent, attached to a host that extends
 * this class, lock the orientation in onActivityCreated and restore the default in onDestroyView.
 */
package com.ixrerex.android.silkair.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixrerex.android.silkair.utils.ContextUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@SuppressLint("WrongConstant")
public abstract class ScreenOrientationActivity extends BackPressedEventActivity {

    /**
     * Current requested orientation; it is saved and restored together with orientationLocked
     * under fixed keys.
     */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean orientationLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reapplies a lock if the flag is set, otherwise picks the device-dependent default.
        if (orientationLocked) {
            lockScreenOrientation(screenOrientation);
        } else {
            setDefaultOrientation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These key strings must match the ones read in onRestoreInstanceState.
        outState.putInt("screenOrientation", screenOrientation);
        outState.putBoolean("orientationLocked", orientationLocked);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        screenOrientation = savedInstanceState.getInt("screenOrientation");
        orientationLocked = savedInstanceState.getBoolean("orientationLocked");
    }

    private void lockScreenOrientation(int val) {
        orientationLocked = true;
        screenOrientation = val;

        setRequestedOrientation(val);
    }

    private void setDefaultOrientation() {
        orientationLocked = false;
        // UNSPECIFIED lets the system choose the orientation on tablets, while phones are pinned
        // to portrait.
        screenOrientation = ContextUtils.isTablet(this)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        setRequestedOrientation(screenOrientation);
    }

    @Singleton
    public static class PortraitLockComponent extends ComponentsFragment.Component {
        @Inject
        PortraitLockComponent() {
        }

        /**
         * SENSOR_PORTRAIT allows either portrait direction, following the sensor.
         */
        @Override
        public void onActivityCreated(@NonNull Activity hostingActivity, Bundle savedInstanceState) {
            // The lock goes through private methods of this class, so any other host is rejected
            // with an exception.
            if (!(hostingActivity instanceof ScreenOrientationActivity)) {
                throw new IllegalStateException("Can not use PortraitLockComponent not in ScreenOrientationActivity");
            }

            ((ScreenOrientationActivity) hostingActivity).lockScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        /**
         * Clears the lock and reapplies the phone or tablet default.
         */
        @Override
        public void onDestroyView(@NonNull Activity hostingActivity) {
            ((ScreenOrientationActivity) hostingActivity).setDefaultOrientation();
        }
    }

    @Singleton
    public static class LandLockComponent extends ComponentsFragment.Component {
        @Inject
        LandLockComponent() {
        }

        /**
         * SENSOR_LANDSCAPE allows either landscape direction, following the sensor.
         */
        @Override
        public void onActivityCreated(@NonNull Activity hostingActivity, Bundle savedInstanceState) {
            if (!(hostingActivity instanceof ScreenOrientationActivity)) {
                throw new IllegalStateException("Can not use LandLockComponent not in ScreenOrientationActivity");
            }

            ((ScreenOrientationActivity) hostingActivity).lockScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        /**
         * Clears the lock and reapplies the phone or tablet default.
         */
        @Override
        public void onDestroyView(@NonNull Activity hostingActivity) {
            ((ScreenOrientationActivity) hostingActivity).setDefaultOrientation();
        }
    }
}
