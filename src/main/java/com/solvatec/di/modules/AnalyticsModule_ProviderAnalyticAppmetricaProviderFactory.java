/*
 * Builds the AppMetrica analytics provider by passing the application and the analytics config to
 * AnalyticsModule. Construction only records the module and the two providers, and dependencies
 * are resolved lazily inside get(). The static helper does the actual module call and turns a null
 * return into a NullPointerException, so a faulty provides method surfaces where the binding is
 * requested.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.analytics.AnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;

import stg.analytics.appmetrica.AnalyticAppmetricaProvider;

public final class AnalyticsModule_ProviderAnalyticAppmetricaProviderFactory implements Factory<AnalyticAppmetricaProvider<Unit>> {
    private final Provider<SolvatecApplication> applicationProvider;
    private final Provider<AnalyticsService.Config> configProvider;
    private final AnalyticsModule module;

    public AnalyticsModule_ProviderAnalyticAppmetricaProviderFactory(AnalyticsModule module, Provider<SolvatecApplication> applicationProvider, Provider<AnalyticsService.Config> configProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    @Override
    public AnalyticAppmetricaProvider<Unit> get() {
        // Both the application and the config are fetched fresh on every call, and the module
        // method runs again each time, because nothing is cached in this factory.
        return providerAnalyticAppmetricaProvider(this.module, this.applicationProvider.get(), this.configProvider.get());
    }

    public static AnalyticsModule_ProviderAnalyticAppmetricaProviderFactory create(AnalyticsModule module, Provider<SolvatecApplication> applicationProvider, Provider<AnalyticsService.Config> configProvider) {
        return new AnalyticsModule_ProviderAnalyticAppmetricaProviderFactory(module, applicationProvider, configProvider);
    }

    public static AnalyticAppmetricaProvider<Unit> providerAnalyticAppmetricaProvider(AnalyticsModule instance, SolvatecApplication application, AnalyticsService.Config config) {
        return Preconditions.checkNotNullFromProvides(instance.providerAnalyticAppmetricaProvider(application, config));
    }
}
