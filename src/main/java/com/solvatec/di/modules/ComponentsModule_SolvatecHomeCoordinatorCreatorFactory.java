/*
 * Supplies Dagger with a creator for SolvatecHomeCoordinator, built by
 * ComponentsModule.solvatecHomeCoordinatorCreator from twelve inputs. Seven are services and
 * state: the booking store, home feature API, BookingCoordinator dependencies, auth service,
 * feature toggling service, stores scope and new features service. The other five are child
 * creators for the main, trips, expenses, profile and hotel info coordinators. Construction only
 * stores the module and the providers. get() resolves all twelve and passes them to the static
 * solvatecHomeCoordinatorCreator, which delegates to the module and rejects null.
 */
package com.solvatec.di.modules;

import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.stores.NewFeaturesService;
import com.solvatec.data.services.AuthService;
import com.solvatec.feature.booking.BookingStore;
import com.solvatec.feature.home.HomeFeatureApi;
import com.solvatec.presentation.coordinators.home.SolvatecHomeCoordinator;
import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator;
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator;
import com.solvatec.presentation.coordinators.home.main.MainCoordinator;
import com.solvatec.presentation.coordinators.home.profile.ProfileCoordinator;
import com.solvatec.presentation.coordinators.home.travel.expenses.ExpensesCoordinator;
import com.solvatec.presentation.coordinators.home.travel.trips.TripsCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorCreator;
import stg.coordinator.NavigationCoordinatorWithParamsCreator;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Produces a NavigationCoordinatorCreator without parameters. The train, transfer and trips
 * factories instead produce NavigationCoordinatorWithParamsCreator instances tied to a Params
 * type.
 */
public final class ComponentsModule_SolvatecHomeCoordinatorCreatorFactory implements Factory<NavigationCoordinatorCreator<SolvatecHomeCoordinator>> {
  private final ComponentsModule module;

  private final Provider<BookingStore> bookingStoreProvider;

  private final Provider<HomeFeatureApi> homeFeatureApiProvider;

  /**
   * Only the Dependencies bundle declared inside BookingCoordinator is passed here; no
   * BookingCoordinator creator appears among the home creator's inputs.
   */
  private final Provider<BookingCoordinator.Dependencies> bookingCoordinatorDependenciesProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * The main, expenses and profile creators take no parameters, while the trips and hotel info
   * creators below take Params types. The module receives both kinds side by side.
   */
  private final Provider<NavigationCoordinatorCreator<MainCoordinator>> mainCoordinatorCreatorProvider;

  /**
   * The trips creator has the type that ComponentsModule_ProvideTripsCoordinatorCreatorFactory
   * returns. That factory in turn asks for a hotel info creator of the same type as the field
   * below.
   */
  private final Provider<NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params>> tripsCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorCreator<ExpensesCoordinator>> expensesCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorCreator<ProfileCoordinator>> profileCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider;

  private final Provider<NewFeaturesService> newFeaturesServiceProvider;

  /**
   * The constructor only stores references and touches none of the providers. A binding that
   * cannot be resolved therefore only shows up at the first get().
   */
  public ComponentsModule_SolvatecHomeCoordinatorCreatorFactory(ComponentsModule module,
      Provider<BookingStore> bookingStoreProvider,
      Provider<HomeFeatureApi> homeFeatureApiProvider,
      Provider<BookingCoordinator.Dependencies> bookingCoordinatorDependenciesProvider,
      Provider<AuthService> authServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<NavigationCoordinatorCreator<MainCoordinator>> mainCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params>> tripsCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorCreator<ExpensesCoordinator>> expensesCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorCreator<ProfileCoordinator>> profileCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider,
      Provider<NewFeaturesService> newFeaturesServiceProvider) {
    this.module = module;
    this.bookingStoreProvider = bookingStoreProvider;
    this.homeFeatureApiProvider = homeFeatureApiProvider;
    this.bookingCoordinatorDependenciesProvider = bookingCoordinatorDependenciesProvider;
    this.authServiceProvider = authServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.mainCoordinatorCreatorProvider = mainCoordinatorCreatorProvider;
    this.tripsCoordinatorCreatorProvider = tripsCoordinatorCreatorProvider;
    this.expensesCoordinatorCreatorProvider = expensesCoordinatorCreatorProvider;
    this.profileCoordinatorCreatorProvider = profileCoordinatorCreatorProvider;
    this.hotelInfoCoordinatorCreatorProvider = hotelInfoCoordinatorCreatorProvider;
    this.newFeaturesServiceProvider = newFeaturesServiceProvider;
  }

  /**
   * Resolution follows the argument list: booking store, home API, booking dependencies, auth,
   * toggling, stores scope, then the main, trips, expenses, profile and hotel info creators, and
   * last the new features service. A provider that throws halts the remaining lookups and the
   * module call. A successful call performs all twelve lookups again on every invocation.
   */
  @Override
  public NavigationCoordinatorCreator<SolvatecHomeCoordinator> get() {
    return solvatecHomeCoordinatorCreator(module, bookingStoreProvider.get(), homeFeatureApiProvider.get(), bookingCoordinatorDependenciesProvider.get(), authServiceProvider.get(), featureTogglingServiceProvider.get(), solvatecStoresScopeProvider.get(), mainCoordinatorCreatorProvider.get(), tripsCoordinatorCreatorProvider.get(), expensesCoordinatorCreatorProvider.get(), profileCoordinatorCreatorProvider.get(), hotelInfoCoordinatorCreatorProvider.get(), newFeaturesServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the module and the twelve providers in the same
   * order.
   */
  public static ComponentsModule_SolvatecHomeCoordinatorCreatorFactory create(
      ComponentsModule module, Provider<BookingStore> bookingStoreProvider,
      Provider<HomeFeatureApi> homeFeatureApiProvider,
      Provider<BookingCoordinator.Dependencies> bookingCoordinatorDependenciesProvider,
      Provider<AuthService> authServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<NavigationCoordinatorCreator<MainCoordinator>> mainCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params>> tripsCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorCreator<ExpensesCoordinator>> expensesCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorCreator<ProfileCoordinator>> profileCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider,
      Provider<NewFeaturesService> newFeaturesServiceProvider) {
    return new ComponentsModule_SolvatecHomeCoordinatorCreatorFactory(module, bookingStoreProvider, homeFeatureApiProvider, bookingCoordinatorDependenciesProvider, authServiceProvider, featureTogglingServiceProvider, solvatecStoresScopeProvider, mainCoordinatorCreatorProvider, tripsCoordinatorCreatorProvider, expensesCoordinatorCreatorProvider, profileCoordinatorCreatorProvider, hotelInfoCoordinatorCreatorProvider, newFeaturesServiceProvider);
  }

  /**
   * Static path for callers that already hold all twelve values. It bypasses the providers but
   * still runs checkNotNullFromProvides, which throws NullPointerException when the module method
   * returns null.
   */
  public static NavigationCoordinatorCreator<SolvatecHomeCoordinator> solvatecHomeCoordinatorCreator(
      ComponentsModule instance, BookingStore bookingStore, HomeFeatureApi homeFeatureApi,
      BookingCoordinator.Dependencies bookingCoordinatorDependencies, AuthService authService,
      FeatureTogglingService featureTogglingService, SolvatecStoresScope solvatecStoresScope,
      NavigationCoordinatorCreator<MainCoordinator> mainCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params> tripsCoordinatorCreator,
      NavigationCoordinatorCreator<ExpensesCoordinator> expensesCoordinatorCreator,
      NavigationCoordinatorCreator<ProfileCoordinator> profileCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params> hotelInfoCoordinatorCreator,
      NewFeaturesService newFeaturesService) {
    return Preconditions.checkNotNullFromProvides(instance.solvatecHomeCoordinatorCreator(bookingStore, homeFeatureApi, bookingCoordinatorDependencies, authService, featureTogglingService, solvatecStoresScope, mainCoordinatorCreator, tripsCoordinatorCreator, expensesCoordinatorCreator, profileCoordinatorCreator, hotelInfoCoordinatorCreator, newFeaturesService));
  }
}
