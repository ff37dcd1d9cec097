/*
 * Supplies an AnalyticsService to Dagger from CommonModule's providerAnalyticsService, which takes
 * the application, an AnalyticsService.Config and the persistent data service. get() resolves the
 * three providers in that order and delegates to the static helper, which makes the module call
 * and rejects a null result with NullPointerException.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.persistent_data.PersistentDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProviderAnalyticsServiceFactory implements Factory<AnalyticsService> {
  private final CommonModule module;

  private final Provider<SolvatecApplication> applicationProvider;

  /**
   * The config comes from its own binding, so how the analytics service is configured is decided
   * outside this class. It is resolved again on every get().
   */
  private final Provider<AnalyticsService.Config> configProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  public CommonModule_ProviderAnalyticsServiceFactory(CommonModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<AnalyticsService.Config> configProvider,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
  }

  @Override
  public AnalyticsService get() {
    return providerAnalyticsService(module, applicationProvider.get(), configProvider.get(), persistentDataServiceProvider.get());
  }

  public static CommonModule_ProviderAnalyticsServiceFactory create(CommonModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<AnalyticsService.Config> configProvider,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    return new CommonModule_ProviderAnalyticsServiceFactory(module, applicationProvider, configProvider, persistentDataServiceProvider);
  }

  /**
   * This class stores no AnalyticsService, so repeated get() calls each go through the module
   * again and return whatever it returns each time.
   */
  public static AnalyticsService providerAnalyticsService(CommonModule instance,
      SolvatecApplication application, AnalyticsService.Config config,
      PersistentDataService persistentDataService) {
    return Preconditions.checkNotNullFromProvides(instance.providerAnalyticsService(application, config, persistentDataService));
  }
}
