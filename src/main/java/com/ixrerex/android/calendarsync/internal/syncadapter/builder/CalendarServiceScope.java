package com.ixrerex.android.calendarsync.internal.syncadapter.builder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Annotation scope for the calendar service related objects graph
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CalendarServiceScope {
}
