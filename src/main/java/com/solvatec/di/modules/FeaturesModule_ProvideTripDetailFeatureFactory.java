/*
 * Assembles TripDetailsFeatureScope from a com.solvatec NetworkService, an AnalyticsService, a
 * FeatureTogglingService, a ResourceManager and the shared SolvatecStoresScope. The factory stores
 * the module and five providers and resolves all five inside get(), in declaration order. It hands
 * them to FeaturesModule.provideTripDetailFeature through the static helper, which also refuses a
 * null result.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class FeaturesModule_ProvideTripDetailFeatureFactory implements Factory<TripDetailsFeatureScope> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * Read at each get(), so each new scope gets whatever this provider returns at that moment;
   * nothing about toggles is captured when the factory is built.
   */
  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * The constructor and create() take identical arguments in identical order, and create() only
   * wraps the constructor.
   */
  public FeaturesModule_ProvideTripDetailFeatureFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public TripDetailsFeatureScope get() {
    // The result is not cached, so two calls build two scopes unless the module or a scoping
    // wrapper around this factory returns a shared instance.
    return provideTripDetailFeature(module, networkServiceProvider.get(), analyticsServiceProvider.get(), featureTogglingServiceProvider.get(), resourceManagerProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideTripDetailFeatureFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    return new FeaturesModule_ProvideTripDetailFeatureFactory(module, networkServiceProvider, analyticsServiceProvider, featureTogglingServiceProvider, resourceManagerProvider, solvatecStoresScopeProvider);
  }

  public static TripDetailsFeatureScope provideTripDetailFeature(FeaturesModule instance,
      NetworkService networkService, AnalyticsService analyticsService,
      FeatureTogglingService featureTogglingService, ResourceManager resourceManager,
      SolvatecStoresScope solvatecStoresScope) {
    // The static form lets a caller that already holds the five instances build the scope without
    // providers, with the same NullPointerException on a null module result.
    return Preconditions.checkNotNullFromProvides(instance.provideTripDetailFeature(networkService, analyticsService, featureTogglingService, resourceManager, solvatecStoresScope));
  }
}
