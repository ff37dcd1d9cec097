/*
 * Each get() resolves the resources, network, persistent data and analytics providers in that
 * order and passes the values through the static provideAuthFeature to the module. The constructor
 * and create take the providers in that same order. A null result from the module is turned into
 * an exception. Nothing is cached, so each get() runs the module method again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.feature.auth.AuthFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

/**
 * Supplies AuthFeatureApi from FeaturesModule.provideAuthFeature. Its dependencies include
 * PersistentDataService but no SolvatecStoresScope.
 */
public final class FeaturesModule_ProvideAuthFeatureFactory implements Factory<AuthFeatureApi> {
  /**
   * The module is shared across calls; any state it holds is seen by every get().
   */
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public FeaturesModule_ProvideAuthFeatureFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // Only stores references; nothing is resolved during construction.
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public AuthFeatureApi get() {
    // Left-to-right evaluation means resources are resolved first and analytics last; an exception
    // stops the remaining providers and the module call.
    return provideAuthFeature(module, resourceManagerProvider.get(), networkServiceProvider.get(), persistentDataServiceProvider.get(), analyticsServiceProvider.get());
  }

  public static FeaturesModule_ProvideAuthFeatureFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // Same order as the constructor; the Provider type arguments all differ, so a swapped pair
    // fails to compile.
    return new FeaturesModule_ProvideAuthFeatureFactory(module, resourceManagerProvider, networkServiceProvider, persistentDataServiceProvider, analyticsServiceProvider);
  }

  public static AuthFeatureApi provideAuthFeature(FeaturesModule instance,
      ResourceManager resourceManager, NetworkService networkService,
      PersistentDataService persistentDataService, AnalyticsService analyticsService) {
    // Throws a NullPointerException if provideAuthFeature returns null, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthFeature(resourceManager, networkService, persistentDataService, analyticsService));
  }
}
