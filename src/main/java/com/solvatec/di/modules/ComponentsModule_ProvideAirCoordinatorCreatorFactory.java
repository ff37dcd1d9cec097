/*
 * Supplies a NavigationCoordinatorWithParamsCreator for AirCoordinator with its
 * AirCoordinator.Params, built by ComponentsModule.provideAirCoordinatorCreator from the air
 * search feature scope and the booking store. get fetches the scope and then the store from their
 * providers and passes both to the static helper, which turns a null creator into a
 * NullPointerException. The result is a creator, not a coordinator, and each get call invokes the
 * module method again.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.booking.BookingStore;
import com.solvatec.presentation.coordinators.home.air.AirCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

import today.solvatec.air_search.AirSearchFeatureScope;

public final class ComponentsModule_ProvideAirCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>> {
  private final ComponentsModule module;

  private final Provider<AirSearchFeatureScope> airFeatureScopeProvider;

  private final Provider<BookingStore> bookingStoreProvider;

  public ComponentsModule_ProvideAirCoordinatorCreatorFactory(ComponentsModule module,
      Provider<AirSearchFeatureScope> airFeatureScopeProvider,
      Provider<BookingStore> bookingStoreProvider) {
    this.module = module;
    this.airFeatureScopeProvider = airFeatureScopeProvider;
    this.bookingStoreProvider = bookingStoreProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params> get() {
    return provideAirCoordinatorCreator(module, airFeatureScopeProvider.get(), bookingStoreProvider.get());
  }

  public static ComponentsModule_ProvideAirCoordinatorCreatorFactory create(ComponentsModule module,
      Provider<AirSearchFeatureScope> airFeatureScopeProvider,
      Provider<BookingStore> bookingStoreProvider) {
    return new ComponentsModule_ProvideAirCoordinatorCreatorFactory(module, airFeatureScopeProvider, bookingStoreProvider);
  }

  /**
   * Takes resolved values, so it can be called directly without providers; the null check still
   * applies.
   */
  public static NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params> provideAirCoordinatorCreator(
      ComponentsModule instance, AirSearchFeatureScope airFeatureScope, BookingStore bookingStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideAirCoordinatorCreator(airFeatureScope, bookingStore));
  }
}
