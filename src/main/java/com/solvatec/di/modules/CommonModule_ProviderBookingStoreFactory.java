/*
 * Supplies a BookingStore to Dagger from CommonModule's providerBookingStore, which combines the
 * com.solvatec network service, a BookingTripsStore, the AuthService and the SolvatecStoresScope.
 * get() resolves these four in that order and hands them to the static helper, which calls the
 * module.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.core.stores.BookingTripsStore;
import com.solvatec.data.services.AuthService;
import com.solvatec.feature.booking.BookingStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class CommonModule_ProviderBookingStoreFactory implements Factory<BookingStore> {
  private final CommonModule module;

  private final Provider<NetworkService> networkServiceProvider;

  /**
   * BookingTripsStore's CommonModule factory also takes AuthService. A get() here can therefore
   * resolve AuthService through this provider and again inside the trips store, depending on how
   * that binding is scoped.
   */
  private final Provider<BookingTripsStore> bookingTripsStoreProvider;

  private final Provider<AuthService> authServiceProvider;

  /**
   * The same SolvatecStoresScope type also feeds AuthService, so building a BookingStore can reach
   * the stores scope binding more than once.
   */
  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  public CommonModule_ProviderBookingStoreFactory(CommonModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<BookingTripsStore> bookingTripsStoreProvider,
      Provider<AuthService> authServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.bookingTripsStoreProvider = bookingTripsStoreProvider;
    this.authServiceProvider = authServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public BookingStore get() {
    return providerBookingStore(module, networkServiceProvider.get(), bookingTripsStoreProvider.get(), authServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  /**
   * This stores the four providers without calling them, so no booking dependency is built until
   * get().
   */
  public static CommonModule_ProviderBookingStoreFactory create(CommonModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<BookingTripsStore> bookingTripsStoreProvider,
      Provider<AuthService> authServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    return new CommonModule_ProviderBookingStoreFactory(module, networkServiceProvider, bookingTripsStoreProvider, authServiceProvider, solvatecStoresScopeProvider);
  }

  public static BookingStore providerBookingStore(CommonModule instance,
      NetworkService networkService, BookingTripsStore bookingTripsStore, AuthService authService,
      SolvatecStoresScope stores) {
    // The stores parameter is passed where the module method expects the SolvatecStoresScope. A
    // null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providerBookingStore(networkService, bookingTripsStore, authService, stores));
  }
}
