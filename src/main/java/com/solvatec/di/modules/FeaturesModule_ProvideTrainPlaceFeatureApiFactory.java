/*
 * Builds a TrainPlaceFeatureApi by resolving a NetworkService, a ResourceManager and a
 * SolvatecApplication from their providers and passing them to
 * FeaturesModule.provideTrainPlaceFeatureApi. The constructor or create() stores only the module
 * and the three providers. get() reads each provider on every call. The static method does the
 * module call plus a null check, so it can also be used directly with instances already in hand.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.train_place.TrainPlaceFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

public final class FeaturesModule_ProvideTrainPlaceFeatureApiFactory implements Factory<TrainPlaceFeatureApi> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<SolvatecApplication> applicationProvider;

  public FeaturesModule_ProvideTrainPlaceFeatureApiFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecApplication> applicationProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TrainPlaceFeatureApi get() {
    // The three provider get() calls run left to right before the module is invoked, and none of
    // their results is kept, so two get() calls reach the module twice.
    return provideTrainPlaceFeatureApi(module, networkServiceProvider.get(), resourceManagerProvider.get(), applicationProvider.get());
  }

  public static FeaturesModule_ProvideTrainPlaceFeatureApiFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecApplication> applicationProvider) {
    return new FeaturesModule_ProvideTrainPlaceFeatureApiFactory(module, networkServiceProvider, resourceManagerProvider, applicationProvider);
  }

  public static TrainPlaceFeatureApi provideTrainPlaceFeatureApi(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      SolvatecApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrainPlaceFeatureApi(networkService, resourceManager, application));
  }
}
