/*
 * Supplies the console analytics provider by calling AnalyticsModule's no-argument method each
 * time get() runs, with a null check on the result.
 */
package com.solvatec.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import stg.analytics.console.AnalyticConsoleProvider;

public final class AnalyticsModule_ProviderAnalyticConsoleProviderFactory implements Factory<AnalyticConsoleProvider<Unit>> {
    private final AnalyticsModule module;

    public AnalyticsModule_ProviderAnalyticConsoleProviderFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public AnalyticConsoleProvider<Unit> get() {
        return providerAnalyticConsoleProvider(this.module);
    }

    public static AnalyticsModule_ProviderAnalyticConsoleProviderFactory create(AnalyticsModule module) {
        return new AnalyticsModule_ProviderAnalyticConsoleProviderFactory(module);
    }

    public static AnalyticConsoleProvider<Unit> providerAnalyticConsoleProvider(AnalyticsModule instance) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // the failure surfaces at the injection point.
        return Preconditions.checkNotNullFromProvides(instance.providerAnalyticConsoleProvider());
    }
}
