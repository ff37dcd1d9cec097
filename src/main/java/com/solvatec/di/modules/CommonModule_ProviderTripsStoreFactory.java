/*
 * Supplies the TripsStore from CommonModule.providerTripsStore, fed with a NetworkService, an
 * AuthService and a BookingTripsStore from their providers. get resolves the three in that order
 * and passes them to the static helper, which throws a NullPointerException on a null store. The
 * factory keeps no built store, so each get call runs the module method again, and whether the
 * booking trips store is shared depends on what that provider returns.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.core.stores.BookingTripsStore;
import com.solvatec.data.services.AuthService;
import com.solvatec.feature.trips.common.store.TripsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProviderTripsStoreFactory implements Factory<TripsStore> {
  private final CommonModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  /**
   * Held as a provider rather than a store, so the BookingTripsStore is fetched only when get
   * runs, not when the factory is built.
   */
  private final Provider<BookingTripsStore> bookingTripsStoreProvider;

  public CommonModule_ProviderTripsStoreFactory(CommonModule module,
      Provider<NetworkService> networkServiceProvider, Provider<AuthService> authServiceProvider,
      Provider<BookingTripsStore> bookingTripsStoreProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.bookingTripsStoreProvider = bookingTripsStoreProvider;
  }

  @Override
  public TripsStore get() {
    return providerTripsStore(module, networkServiceProvider.get(), authServiceProvider.get(), bookingTripsStoreProvider.get());
  }

  public static CommonModule_ProviderTripsStoreFactory create(CommonModule module,
      Provider<NetworkService> networkServiceProvider, Provider<AuthService> authServiceProvider,
      Provider<BookingTripsStore> bookingTripsStoreProvider) {
    return new CommonModule_ProviderTripsStoreFactory(module, networkServiceProvider, authServiceProvider, bookingTripsStoreProvider);
  }

  public static TripsStore providerTripsStore(CommonModule instance, NetworkService networkService,
      AuthService authService, BookingTripsStore bookingTripsStore) {
    return Preconditions.checkNotNullFromProvides(instance.providerTripsStore(networkService, authService, bookingTripsStore));
  }
}
