/*
 * Dagger component that wires the service graph. The Builder takes a CalendarServiceModule and a
 * CalendarSyncComponent, and build() checks that both are set. initialize() turns each parent
 * dependency into a provider, feeds those to the adapter factory and wraps the factory in
 * DoubleCheck. inject() then uses the members injector to set the adapter field on
 * CalenderSyncService. The call order is builder(), both setters, build(), then inject(); build()
 * throws IllegalStateException if a setter was skipped.
 */
package com.ixrerex.android.calendarsync.internal.syncadapter.builder;

import com.ixrerex.android.calendarsync.CalendarSyncConfig;
import com.ixrerex.android.calendarsync.internal.CalendarConverter;
import com.ixrerex.android.calendarsync.internal.CalendarFetcher;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;
import com.ixrerex.android.calendarsync.internal.builder.CalendarSyncComponent;
import com.ixrerex.android.calendarsync.internal.syncadapter.CalenderSyncAdapter;
import com.ixrerex.android.calendarsync.internal.syncadapter.CalenderSyncService;
import com.ixrerex.android.calendarsync.internal.syncadapter.CalenderSyncService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCalendarServiceComponent implements CalendarServiceComponent {
  private Provider<CalendarConverter> calendarConverterProvider;
  private Provider<CalendarFetcher> calendarFetcherProvider;
  private Provider<CalendarProvider> calendarProvider;
  private Provider<CalendarSyncConfig> calendarSyncConfigProvider;
  private Provider<CalenderSyncAdapter> calenderSyncAdapterProvider;
  private MembersInjector<CalenderSyncService> calenderSyncServiceMembersInjector;

  private DaggerCalendarServiceComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: the four parent providers must exist before the adapter factory is created
   * from them, and the adapter provider must exist before the members injector is created.
   */
  private void initialize(final Builder builder) {  
    // Each anonymous factory captures the parent component when it is created and delegates to it
    // on every get(), turning a null result into a NullPointerException; it caches nothing.
    this.calendarConverterProvider = new Factory<CalendarConverter>() {
      private final CalendarSyncComponent calendarSyncComponent = builder.calendarSyncComponent;
      @Override
      public CalendarConverter get() {  
        return Preconditions.checkNotNull(
            calendarSyncComponent.calendarConverter(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.calendarFetcherProvider = new Factory<CalendarFetcher>() {
      private final CalendarSyncComponent calendarSyncComponent = builder.calendarSyncComponent;
      @Override
      public CalendarFetcher get() {  
        return Preconditions.checkNotNull(
            calendarSyncComponent.calendarFetcher(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.calendarProvider = new Factory<CalendarProvider>() {
      private final CalendarSyncComponent calendarSyncComponent = builder.calendarSyncComponent;
      @Override
      public CalendarProvider get() {  
        return Preconditions.checkNotNull(
            calendarSyncComponent.calendarProvider(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.calendarSyncConfigProvider = new Factory<CalendarSyncConfig>() {
      private final CalendarSyncComponent calendarSyncComponent = builder.calendarSyncComponent;
      @Override
      public CalendarSyncConfig get() {  
        return Preconditions.checkNotNull(
            calendarSyncComponent.calendarSyncConfig(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // DoubleCheck caches the first adapter built, so every inject on this component receives the
    // same instance, and the lookups through the parent run only on that first get().
    this.calenderSyncAdapterProvider = DoubleCheck.provider(CalendarServiceModule_CalenderSyncAdapterFactory.create(builder.calendarServiceModule, calendarConverterProvider, calendarFetcherProvider, calendarProvider, calendarSyncConfigProvider));
    this.calenderSyncServiceMembersInjector = CalenderSyncService_MembersInjector.create(calenderSyncAdapterProvider);
  }

  @Override
  public void inject(CalenderSyncService service) {  
    calenderSyncServiceMembersInjector.injectMembers(service);
  }

  public static final class Builder {
    private CalendarServiceModule calendarServiceModule;
    private CalendarSyncComponent calendarSyncComponent;
  
    private Builder() {  
    }
  
    /**
     * Both parts are required. The module is checked first, so when neither is set the message
     * names CalendarServiceModule.
     */
    public CalendarServiceComponent build() {  
      if (calendarServiceModule == null) {
        throw new IllegalStateException(CalendarServiceModule.class.getCanonicalName() + " must be set");
      }
      if (calendarSyncComponent == null) {
        throw new IllegalStateException(CalendarSyncComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCalendarServiceComponent(this);
    }
  
    public Builder calendarServiceModule(CalendarServiceModule calendarServiceModule) {  
      // Passing null throws here at once rather than later in build().
      this.calendarServiceModule = Preconditions.checkNotNull(calendarServiceModule);
      return this;
    }
  
    public Builder calendarSyncComponent(CalendarSyncComponent calendarSyncComponent) {  
      this.calendarSyncComponent = Preconditions.checkNotNull(calendarSyncComponent);
      return this;
    }
  }
}
