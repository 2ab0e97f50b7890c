/*
 * Builds a DateFormatterProvider from a Context taken from a provider; create and the constructor
 * yield the same factory.
 */
package com.ixrerex.android.silkair.date;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DateFormatterProvider_Factory implements Factory<DateFormatterProvider> {
  private final Provider<Context> contextProvider;

  public DateFormatterProvider_Factory(Provider<Context> contextProvider) {

    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DateFormatterProvider get() {
    // Each call builds a new instance with whatever Context the provider returns at that moment.
    return new DateFormatterProvider(contextProvider.get());
  }

  public static Factory<DateFormatterProvider> create(Provider<Context> contextProvider) {
    return new DateFormatterProvider_Factory(contextProvider);
  }
}
