/*
 * Supplies DataLoadingComponent instances for injection: each get call constructs a new component
 * and runs the given members injector on it before returning it, so no instance is shared between
 * callers. create is a static shortcut for the constructor.
 */
package com.ixrerex.android.silkair.ui.dataloading;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DataLoadingComponent_Factory<D> implements Factory<DataLoadingComponent<D>> {
    private final MembersInjector<DataLoadingComponent<D>> dataLoadingComponentMembersInjector;

    public DataLoadingComponent_Factory(
            MembersInjector<DataLoadingComponent<D>> dataLoadingComponentMembersInjector) {
        // Checked only when Java assertions are enabled.
        assert dataLoadingComponentMembersInjector != null;
        this.dataLoadingComponentMembersInjector = dataLoadingComponentMembersInjector;
    }

    @Override
    public DataLoadingComponent<D> get() {
        return MembersInjectors.injectMembers(
                dataLoadingComponentMembersInjector, new DataLoadingComponent<D>());
    }

    public static <D> Factory<DataLoadingComponent<D>> create(
            MembersInjector<DataLoadingComponent<D>> dataLoadingComponentMembersInjector) {
        return new DataLoadingComponent_Factory<D>(dataLoadingComponentMembersInjector);
    }
}
