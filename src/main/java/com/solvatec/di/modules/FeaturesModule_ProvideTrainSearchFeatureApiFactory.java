/*
 * Supplies TrainSearchFeatureApi by pulling a NetworkService, a ResourceManager and an
 * AnalyticsService from injected providers and passing them, in that order, to
 * FeaturesModule.provideTrainSearchFeatureApi. Nothing is resolved at construction; the providers
 * are consulted only inside get().
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.train_search.TrainSearchFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

public final class FeaturesModule_ProvideTrainSearchFeatureApiFactory implements Factory<TrainSearchFeatureApi> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public FeaturesModule_ProvideTrainSearchFeatureApiFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public TrainSearchFeatureApi get() {
    // No result is cached in this class, so each call re-reads all three providers and asks the
    // module for a value again; a shared instance can only come from the module or from a wrapper
    // around this factory.
    return provideTrainSearchFeatureApi(module, networkServiceProvider.get(), resourceManagerProvider.get(), analyticsServiceProvider.get());
  }

  public static FeaturesModule_ProvideTrainSearchFeatureApiFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new FeaturesModule_ProvideTrainSearchFeatureApiFactory(module, networkServiceProvider, resourceManagerProvider, analyticsServiceProvider);
  }

  public static TrainSearchFeatureApi provideTrainSearchFeatureApi(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      AnalyticsService analyticsService) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null API never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideTrainSearchFeatureApi(networkService, resourceManager, analyticsService));
  }
}
