/*
 * Supplies the Firebase analytics provider by calling AnalyticsModule's no-argument method on
 * every get(), with no other dependencies needed.
 */
package com.solvatec.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import stg.analytics.firebase.AnalyticFirebaseProvider;

public final class AnalyticsModule_ProviderAnalyticFirebaseProviderFactory implements Factory<AnalyticFirebaseProvider<Unit>> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProviderAnalyticFirebaseProviderFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public AnalyticFirebaseProvider<Unit> get() {
        return providerAnalyticFirebaseProvider(this.module);
    }

    public static AnalyticsModule_ProviderAnalyticFirebaseProviderFactory create(AnalyticsModule module) {
        return new AnalyticsModule_ProviderAnalyticFirebaseProviderFactory(module);
    }

    public static AnalyticFirebaseProvider<Unit> providerAnalyticFirebaseProvider(AnalyticsModule instance) {
        // A null return from the module method is turned into a NullPointerException here instead
        // of being injected into consumers.
        return Preconditions.checkNotNullFromProvides(instance.providerAnalyticFirebaseProvider());
    }
}
