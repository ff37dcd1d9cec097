/*
 * Supplies a TrainFilterFeatureApi from three services, resources, analytics and the stores scope,
 * passed to FeaturesModule.provideTrainFilterFeatureApi. Providers are stored at construction and
 * resolved only inside get, on every call. The static helper performs the module call and rejects
 * a null result.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.feature.train_filter.TrainFilterFeatureApi;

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
public final class FeaturesModule_ProvideTrainFilterFeatureApiFactory implements Factory<TrainFilterFeatureApi> {
  // The module that constructs the filter API. It is not checked for null until get uses it.
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  public FeaturesModule_ProvideTrainFilterFeatureApiFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public TrainFilterFeatureApi get() {
    // The three providers are asked in the order resources, analytics, stores scope. The stores
    // scope is fetched last, after the other two succeed.
    return provideTrainFilterFeatureApi(module, resourceManagerProvider.get(), analyticsServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideTrainFilterFeatureApiFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Builds a factory exactly as the constructor does.
    return new FeaturesModule_ProvideTrainFilterFeatureApiFactory(module, resourceManagerProvider, analyticsServiceProvider, solvatecStoresScopeProvider);
  }

  public static TrainFilterFeatureApi provideTrainFilterFeatureApi(FeaturesModule instance,
      ResourceManager resourceManager, AnalyticsService analyticsService,
      SolvatecStoresScope solvatecStoresScope) {
    // A null API from the module leads to a NullPointerException here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideTrainFilterFeatureApi(resourceManager, analyticsService, solvatecStoresScope));
  }
}
