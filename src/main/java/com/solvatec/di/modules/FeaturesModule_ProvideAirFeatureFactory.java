/*
 * Supplies an AirSearchFeatureScope by handing five resolved dependencies to
 * FeaturesModule.provideAirFeature. It needs the same five dependency types as the factory for
 * OldAirFeatureScope, but takes and resolves them in a different order: resources, network,
 * notifications, stores, analytics. The constructor or create stores the providers. Each get()
 * resolves them and passes the values to the static provideAirFeature, which calls the module and
 * rejects null. No result is cached here.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.air_search.AirSearchFeatureScope;
import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class FeaturesModule_ProvideAirFeatureFactory implements Factory<AirSearchFeatureScope> {
  /**
   * The module whose provideAirFeature builds the scope; the same instance is used on every get().
   */
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public FeaturesModule_ProvideAirFeatureFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // Only references are stored; no provider is resolved until get() is called.
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public AirSearchFeatureScope get() {
    // Arguments are resolved left to right, resources first and analytics last, so an exception
    // from an earlier provider stops the later ones and the module call.
    return provideAirFeature(module, resourceManagerProvider.get(), networkServiceProvider.get(), inAppNotificationServiceProvider.get(), solvatecStoresScopeProvider.get(), analyticsServiceProvider.get());
  }

  public static FeaturesModule_ProvideAirFeatureFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // Same parameter order as the constructor; the distinct Provider type arguments make a swapped
    // pair a compile error.
    return new FeaturesModule_ProvideAirFeatureFactory(module, resourceManagerProvider, networkServiceProvider, inAppNotificationServiceProvider, solvatecStoresScopeProvider, analyticsServiceProvider);
  }

  public static AirSearchFeatureScope provideAirFeature(FeaturesModule instance,
      ResourceManager resourceManager, NetworkService networkService,
      InAppNotificationService inAppNotificationService,
      SolvatecStoresScope solvatecStoresScope, AnalyticsService analyticsService) {
    // A null from the module method becomes a NullPointerException here, so callers of get() never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAirFeature(resourceManager, networkService, inAppNotificationService, solvatecStoresScope, analyticsService));
  }
}
