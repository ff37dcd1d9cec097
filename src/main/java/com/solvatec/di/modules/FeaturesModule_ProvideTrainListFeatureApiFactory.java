/*
 * Produces a TrainListFeatureApi by resolving network, resources, analytics and the stores scope
 * from their Providers and passing them to FeaturesModule.provideTrainListFeatureApi. The
 * constructor and create only keep references. get does the resolution each time it is called and
 * delegates to the static helper, which refuses a null API.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.train_list.TrainListFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideTrainListFeatureApiFactory implements Factory<TrainListFeatureApi> {
  // The module whose provideTrainListFeatureApi creates the list API. A null value here fails only
  // at the first get.
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  // The stores scope provider may be shared with other feature factories. Whether they receive one
  // instance depends on how it is bound.
  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  public FeaturesModule_ProvideTrainListFeatureApiFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public TrainListFeatureApi get() {
    // Evaluated left to right: network first, then resources, analytics, and the stores scope
    // last, matching the module method's parameters.
    return provideTrainListFeatureApi(module, networkServiceProvider.get(), resourceManagerProvider.get(), analyticsServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideTrainListFeatureApiFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Equivalent to the constructor; it returns a fresh factory for the given module and
    // providers.
    return new FeaturesModule_ProvideTrainListFeatureApiFactory(module, networkServiceProvider, resourceManagerProvider, analyticsServiceProvider, solvatecStoresScopeProvider);
  }

  public static TrainListFeatureApi provideTrainListFeatureApi(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      AnalyticsService analyticsService, SolvatecStoresScope solvatecStoresScope) {
    // Wraps the module call in checkNotNullFromProvides, so a null return becomes a
    // NullPointerException. It can be called directly with four ready instances instead of
    // Providers.
    return Preconditions.checkNotNullFromProvides(instance.provideTrainListFeatureApi(networkService, resourceManager, analyticsService, solvatecStoresScope));
  }
}
