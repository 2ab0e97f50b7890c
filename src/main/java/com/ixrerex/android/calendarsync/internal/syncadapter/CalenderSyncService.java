/*
 * Android Service that exposes the sync adapter's binder to the system sync framework. onCreate
 * builds a Dagger component on top of the library-wide CalendarSync component and injects the
 * adapter, and onBind hands out that adapter's binder. onBind therefore depends on onCreate having
 * run first.
 */
package com.ixrerex.android.calendarsync.internal.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixrerex.android.calendarsync.CalendarSync;
import com.ixrerex.android.calendarsync.internal.builder.CalendarSyncComponent;
import com.ixrerex.android.calendarsync.internal.syncadapter.builder.CalendarServiceModule;
import com.ixrerex.android.calendarsync.internal.syncadapter.builder.DaggerCalendarServiceComponent;

import javax.inject.Inject;

/**
 * Boundable service implementation
 */
public class CalenderSyncService extends Service {

    /**
     * Static, so a single lock is shared by all service instances; it serialises the null check
     * and injection in onCreate.
     */
    private static final Object syncAdapterLock = new Object();

    @Inject
    CalenderSyncAdapter calenderSyncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (syncAdapterLock) {
            if (calenderSyncAdapter == null) {
                final CalendarSyncComponent component = CalendarSync.get().component();
                DaggerCalendarServiceComponent.builder()
                        .calendarSyncComponent(component)
                        .calendarServiceModule(new CalendarServiceModule(this))
                        .build()
                        .inject(this);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return calenderSyncAdapter.getSyncAdapterBinder();
    }
}
