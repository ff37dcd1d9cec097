/*
 * Assembles the stg.analytics AnalyticsService from the console, Amplitude, AppMetrica, Firebase
 * and Slack analytics providers plus the solvatec analytics config. Unlike the sibling factories,
 * only the config is resolved before the module runs. The five provider handles go to
 * AnalyticsModule.providerAnalyticService unresolved, so the module decides which of them, if any,
 * to call get() on. As in the other factories, a null result from the module is rejected with a
 * NullPointerException.
 */
package com.solvatec.di.modules;

import com.solvatec.analytics.AnalyticSlackProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;

import stg.analytics.AnalyticsService;
import stg.analytics.amplitude.AnalyticAmplitudeProvider;
import stg.analytics.appmetrica.AnalyticAppmetricaProvider;
import stg.analytics.console.AnalyticConsoleProvider;
import stg.analytics.firebase.AnalyticFirebaseProvider;

public final class AnalyticsModule_ProviderAnalyticServiceFactory implements Factory<AnalyticsService> {
    private final Provider<AnalyticAmplitudeProvider<Unit>> amplitudeProvider;
    private final Provider<AnalyticAppmetricaProvider<Unit>> appmetricaProvider;
    /**
     * Two AnalyticsService types meet here: this field uses the fully qualified
     * com.solvatec.core.analytics one for its Config, while the class produces the imported
     * stg.analytics one.
     */
    private final Provider<com.solvatec.core.analytics.AnalyticsService.Config> configProvider;
    private final Provider<AnalyticConsoleProvider<Unit>> consoleProvider;
    private final Provider<AnalyticFirebaseProvider<Unit>> firebaseProvider;
    private final AnalyticsModule module;
    private final Provider<AnalyticSlackProvider> slackProvider;

    public AnalyticsModule_ProviderAnalyticServiceFactory(AnalyticsModule module, Provider<AnalyticConsoleProvider<Unit>> consoleProvider, Provider<AnalyticAmplitudeProvider<Unit>> amplitudeProvider, Provider<AnalyticAppmetricaProvider<Unit>> appmetricaProvider, Provider<AnalyticFirebaseProvider<Unit>> firebaseProvider, Provider<AnalyticSlackProvider> slackProvider, Provider<com.solvatec.core.analytics.AnalyticsService.Config> configProvider) {
        this.module = module;
        this.consoleProvider = consoleProvider;
        this.amplitudeProvider = amplitudeProvider;
        this.appmetricaProvider = appmetricaProvider;
        this.firebaseProvider = firebaseProvider;
        this.slackProvider = slackProvider;
        this.configProvider = configProvider;
    }

    @Override
    public AnalyticsService get() {
        // The five providers are passed as Provider objects, not values, so none of the
        // per-backend providers is built here, and config.get() is the only dependency resolved on
        // each call.
        return providerAnalyticService(this.module, this.consoleProvider, this.amplitudeProvider, this.appmetricaProvider, this.firebaseProvider, this.slackProvider, this.configProvider.get());
    }

    public static AnalyticsModule_ProviderAnalyticServiceFactory create(AnalyticsModule module, Provider<AnalyticConsoleProvider<Unit>> consoleProvider, Provider<AnalyticAmplitudeProvider<Unit>> amplitudeProvider, Provider<AnalyticAppmetricaProvider<Unit>> appmetricaProvider, Provider<AnalyticFirebaseProvider<Unit>> firebaseProvider, Provider<AnalyticSlackProvider> slackProvider, Provider<com.solvatec.core.analytics.AnalyticsService.Config> configProvider) {
        return new AnalyticsModule_ProviderAnalyticServiceFactory(module, consoleProvider, amplitudeProvider, appmetricaProvider, firebaseProvider, slackProvider, configProvider);
    }

    /**
     * Parameters come in the order console, Amplitude, AppMetrica, Firebase, Slack, then the
     * already resolved config. This matches the constructor and the module method but not the
     * field declaration order.
     */
    public static AnalyticsService providerAnalyticService(AnalyticsModule instance, Provider<AnalyticConsoleProvider<Unit>> consoleProvider, Provider<AnalyticAmplitudeProvider<Unit>> amplitudeProvider, Provider<AnalyticAppmetricaProvider<Unit>> appmetricaProvider, Provider<AnalyticFirebaseProvider<Unit>> firebaseProvider, Provider<AnalyticSlackProvider> slackProvider, com.solvatec.core.analytics.AnalyticsService.Config config) {
        return Preconditions.checkNotNullFromProvides(instance.providerAnalyticService(consoleProvider, amplitudeProvider, appmetricaProvider, firebaseProvider, slackProvider, config));
    }
}
