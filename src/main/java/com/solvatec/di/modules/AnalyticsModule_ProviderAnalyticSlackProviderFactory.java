/*
 * Builds the Slack analytics provider by passing the persistent data service and the analytics
 * config to AnalyticsModule. The constructor stores the module and two providers. Each get()
 * resolves both of them and hands them to the static helper, which fails with a
 * NullPointerException if the module returns null. The result has the type that
 * AnalyticsModule_ProviderAnalyticServiceFactory receives as an unresolved Provider.
 */
package com.solvatec.di.modules;

import com.solvatec.analytics.AnalyticSlackProvider;
import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.persistent_data.PersistentDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProviderAnalyticSlackProviderFactory implements Factory<AnalyticSlackProvider> {
    private final Provider<AnalyticsService.Config> configProvider;
    private final AnalyticsModule module;
    private final Provider<PersistentDataService> persistentDataServiceProvider;

    public AnalyticsModule_ProviderAnalyticSlackProviderFactory(AnalyticsModule module, Provider<PersistentDataService> persistentDataServiceProvider, Provider<AnalyticsService.Config> configProvider) {
        this.module = module;
        this.persistentDataServiceProvider = persistentDataServiceProvider;
        this.configProvider = configProvider;
    }

    @Override
    public AnalyticSlackProvider get() {
        // The persistent data service and the config are fetched on every call, in the order the
        // module method expects them.
        return providerAnalyticSlackProvider(this.module, this.persistentDataServiceProvider.get(), this.configProvider.get());
    }

    public static AnalyticsModule_ProviderAnalyticSlackProviderFactory create(AnalyticsModule module, Provider<PersistentDataService> persistentDataServiceProvider, Provider<AnalyticsService.Config> configProvider) {
        return new AnalyticsModule_ProviderAnalyticSlackProviderFactory(module, persistentDataServiceProvider, configProvider);
    }

    public static AnalyticSlackProvider providerAnalyticSlackProvider(AnalyticsModule instance, PersistentDataService persistentDataService, AnalyticsService.Config config) {
        return Preconditions.checkNotNullFromProvides(instance.providerAnalyticSlackProvider(persistentDataService, config));
    }
}
