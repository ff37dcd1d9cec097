/*
 * Supplies the AeroexpressFeatureApi by resolving four services (resources, network, analytics and
 * in-app notifications) from Providers. It passes them to
 * FeaturesModule.provideSwAeroexpressFeatureApi. The factory itself only stores the module and the
 * providers. Each get call resolves them fresh and relies on the static helper to reject a null
 * API.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.sw_aeroexpress_search.AeroexpressFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideSwAeroexpressFeatureApiFactory implements Factory<AeroexpressFeatureApi> {
  // The module whose provideSwAeroexpressFeatureApi creates the API. A null module only fails once
  // get is called.
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  public FeaturesModule_ProvideSwAeroexpressFeatureApiFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
  }

  @Override
  public AeroexpressFeatureApi get() {
    // The argument order (resources, network, analytics, notifications) follows the static
    // helper's parameters. Because the four types differ, a reordering that no longer matches
    // would not compile.
    return provideSwAeroexpressFeatureApi(module, resourceManagerProvider.get(), networkServiceProvider.get(), analyticsServiceProvider.get(), inAppNotificationServiceProvider.get());
  }

  public static FeaturesModule_ProvideSwAeroexpressFeatureApiFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    // Returns a new factory wired to the given providers, identical to using the constructor.
    return new FeaturesModule_ProvideSwAeroexpressFeatureApiFactory(module, resourceManagerProvider, networkServiceProvider, analyticsServiceProvider, inAppNotificationServiceProvider);
  }

  public static AeroexpressFeatureApi provideSwAeroexpressFeatureApi(FeaturesModule instance,
      ResourceManager resourceManager, NetworkService networkService,
      AnalyticsService analyticsService, InAppNotificationService inAppNotificationService) {
    // This can also be called directly with ready instances. It throws a NullPointerException if
    // the module returns null, so the API is never injected as null.
    return Preconditions.checkNotNullFromProvides(instance.provideSwAeroexpressFeatureApi(resourceManager, networkService, analyticsService, inAppNotificationService));
  }
}
