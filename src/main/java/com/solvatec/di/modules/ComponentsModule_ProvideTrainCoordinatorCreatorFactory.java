/*
 * Supplies Dagger with a creator for TrainCoordinator navigation, built by
 * ComponentsModule.provideTrainCoordinatorCreator from five train feature APIs: search, list,
 * filter, detail and place. The constructor, or the static create, stores the module and one
 * Provider per API. get() then pulls a value from each provider and hands them, with the module,
 * to the static provideTrainCoordinatorCreator, which calls the module method and rejects a null
 * result. Nothing is resolved until get() runs, and every call repeats the provider lookups.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.train_detail.TrainDetailFeatureApi;
import com.solvatec.feature.train_filter.TrainFilterFeatureApi;
import com.solvatec.feature.train_list.TrainListFeatureApi;
import com.solvatec.feature.train_place.TrainPlaceFeatureApi;
import com.solvatec.feature.train_search.TrainSearchFeatureApi;
import com.solvatec.presentation.coordinators.home.train.TrainCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

public final class ComponentsModule_ProvideTrainCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>> {
  /**
   * Module instance whose provideTrainCoordinatorCreator method does the actual construction; this
   * factory only gathers its arguments.
   */
  private final ComponentsModule module;

  private final Provider<TrainSearchFeatureApi> trainSearchFeatureApiProvider;

  private final Provider<TrainListFeatureApi> trainListFeatureApiProvider;

  private final Provider<TrainFilterFeatureApi> trainFilterFeatureApiProvider;

  private final Provider<TrainDetailFeatureApi> trainDetailFeatureApiProvider;

  private final Provider<TrainPlaceFeatureApi> trainPlaceFeatureApiProvider;

  public ComponentsModule_ProvideTrainCoordinatorCreatorFactory(ComponentsModule module,
      Provider<TrainSearchFeatureApi> trainSearchFeatureApiProvider,
      Provider<TrainListFeatureApi> trainListFeatureApiProvider,
      Provider<TrainFilterFeatureApi> trainFilterFeatureApiProvider,
      Provider<TrainDetailFeatureApi> trainDetailFeatureApiProvider,
      Provider<TrainPlaceFeatureApi> trainPlaceFeatureApiProvider) {
    this.module = module;
    this.trainSearchFeatureApiProvider = trainSearchFeatureApiProvider;
    this.trainListFeatureApiProvider = trainListFeatureApiProvider;
    this.trainFilterFeatureApiProvider = trainFilterFeatureApiProvider;
    this.trainDetailFeatureApiProvider = trainDetailFeatureApiProvider;
    this.trainPlaceFeatureApiProvider = trainPlaceFeatureApiProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are asked in the order search, list,
   * filter, detail, place. If one throws, the later ones are not called and the module is never
   * reached. Whether a repeated call yields the same API instances depends on how each provider is
   * bound.
   */
  @Override
  public NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params> get() {
    return provideTrainCoordinatorCreator(module, trainSearchFeatureApiProvider.get(), trainListFeatureApiProvider.get(), trainFilterFeatureApiProvider.get(), trainDetailFeatureApiProvider.get(), trainPlaceFeatureApiProvider.get());
  }

  public static ComponentsModule_ProvideTrainCoordinatorCreatorFactory create(
      ComponentsModule module,
      Provider<TrainSearchFeatureApi> trainSearchFeatureApiProvider,
      Provider<TrainListFeatureApi> trainListFeatureApiProvider,
      Provider<TrainFilterFeatureApi> trainFilterFeatureApiProvider,
      Provider<TrainDetailFeatureApi> trainDetailFeatureApiProvider,
      Provider<TrainPlaceFeatureApi> trainPlaceFeatureApiProvider) {
    return new ComponentsModule_ProvideTrainCoordinatorCreatorFactory(module, trainSearchFeatureApiProvider, trainListFeatureApiProvider, trainFilterFeatureApiProvider, trainDetailFeatureApiProvider, trainPlaceFeatureApiProvider);
  }

  /**
   * Static entry point for callers that already hold resolved APIs. It skips the providers
   * entirely but keeps the null check, which throws NullPointerException if the module method
   * returns null.
   */
  public static NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params> provideTrainCoordinatorCreator(
      ComponentsModule instance, TrainSearchFeatureApi trainSearchFeatureApi,
      TrainListFeatureApi trainListFeatureApi, TrainFilterFeatureApi trainFilterFeatureApi,
      TrainDetailFeatureApi trainDetailFeatureApi, TrainPlaceFeatureApi trainPlaceFeatureApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrainCoordinatorCreator(trainSearchFeatureApi, trainListFeatureApi, trainFilterFeatureApi, trainDetailFeatureApi, trainPlaceFeatureApi));
  }
}
