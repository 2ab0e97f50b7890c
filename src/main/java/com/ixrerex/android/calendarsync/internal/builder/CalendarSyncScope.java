/*
 * Marks bindings kept as one instance per component; RUNTIME retention keeps it visible to
 * reflection.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CalendarSyncScope {
}
