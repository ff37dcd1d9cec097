/*
 * Supplies the creator for AeroexpressCoordinator and its Params by passing a single
 * AeroexpressFeatureApi, taken from a provider, to the module's
 * provideSwAeroexpressCoordinatorCreator. get() asks the provider afresh on every call, and the
 * static helper throws a NullPointerException if the module returns null.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.sw_aeroexpress_search.AeroexpressFeatureApi;
import com.solvatec.presentation.coordinators.home.aeroexpress.AeroexpressCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

public final class ComponentsModule_ProvideSwAeroexpressCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params>> {
  private final ComponentsModule module;

  private final Provider<AeroexpressFeatureApi> aeroexpressFeatureApiProvider;

  public ComponentsModule_ProvideSwAeroexpressCoordinatorCreatorFactory(
      ComponentsModule module,
      Provider<AeroexpressFeatureApi> aeroexpressFeatureApiProvider) {
    this.module = module;
    this.aeroexpressFeatureApiProvider = aeroexpressFeatureApiProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params> get() {
    // The feature API is resolved here rather than in the constructor, so it need not exist when
    // this factory is built.
    return provideSwAeroexpressCoordinatorCreator(module, aeroexpressFeatureApiProvider.get());
  }

  public static ComponentsModule_ProvideSwAeroexpressCoordinatorCreatorFactory create(
      ComponentsModule module,
      Provider<AeroexpressFeatureApi> aeroexpressFeatureApiProvider) {
    return new ComponentsModule_ProvideSwAeroexpressCoordinatorCreatorFactory(module, aeroexpressFeatureApiProvider);
  }

  /**
   * Path for callers that already hold the feature API; it adds only the non-null check on the
   * module's result.
   */
  public static NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params> provideSwAeroexpressCoordinatorCreator(
      ComponentsModule instance,
      AeroexpressFeatureApi aeroexpressFeatureApi) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSwAeroexpressCoordinatorCreator(aeroexpressFeatureApi));
  }
}
