/*
 * Builds the Amplitude analytics provider for the dependency graph by handing the application and
 * the analytics config to AnalyticsModule. The constructor only stores the module and two
 * providers, and nothing is resolved until get() runs. Then get() pulls the application and config
 * from their providers and passes them to the static helper. The helper rejects a null result, so
 * a module method that returns null fails at injection time rather than later at first use.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.analytics.AnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;

import stg.analytics.amplitude.AnalyticAmplitudeProvider;

public final class AnalyticsModule_ProviderAnalyticAmplitudeProviderFactory implements Factory<AnalyticAmplitudeProvider<Unit>> {
    private final Provider<SolvatecApplication> applicationProvider;
    private final Provider<AnalyticsService.Config> configProvider;
    private final AnalyticsModule module;

    public AnalyticsModule_ProviderAnalyticAmplitudeProviderFactory(AnalyticsModule module, Provider<SolvatecApplication> applicationProvider, Provider<AnalyticsService.Config> configProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    @Override
    public AnalyticAmplitudeProvider<Unit> get() {
        // Each call asks both providers again and calls the module again, and this factory keeps
        // no built instance between calls.
        return providerAnalyticAmplitudeProvider(this.module, this.applicationProvider.get(), this.configProvider.get());
    }

    public static AnalyticsModule_ProviderAnalyticAmplitudeProviderFactory create(AnalyticsModule module, Provider<SolvatecApplication> applicationProvider, Provider<AnalyticsService.Config> configProvider) {
        return new AnalyticsModule_ProviderAnalyticAmplitudeProviderFactory(module, applicationProvider, configProvider);
    }

    public static AnalyticAmplitudeProvider<Unit> providerAnalyticAmplitudeProvider(AnalyticsModule instance, SolvatecApplication application, AnalyticsService.Config config) {
        return Preconditions.checkNotNullFromProvides(instance.providerAnalyticAmplitudeProvider(application, config));
    }
}
