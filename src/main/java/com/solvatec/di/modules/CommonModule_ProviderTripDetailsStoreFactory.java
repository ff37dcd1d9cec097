/*
 * Supplies a DetailTripStore by passing a NetworkService and an AuthService from their providers
 * to CommonModule.providerTripDetailsStore. get resolves the network service before the auth
 * service, then the static helper rejects a null store with a NullPointerException. Nothing is
 * cached, so every get call asks the module for a store again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.data.services.AuthService;
import com.solvatec.feature.trips.common.store.DetailTripStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProviderTripDetailsStoreFactory implements Factory<DetailTripStore> {
  private final CommonModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  public CommonModule_ProviderTripDetailsStoreFactory(CommonModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public DetailTripStore get() {
    return providerTripDetailsStore(module, networkServiceProvider.get(), authServiceProvider.get());
  }

  /**
   * Only wraps the constructor; the providers are stored unresolved and are not called until get
   * runs.
   */
  public static CommonModule_ProviderTripDetailsStoreFactory create(CommonModule module,
      Provider<NetworkService> networkServiceProvider, Provider<AuthService> authServiceProvider) {
    return new CommonModule_ProviderTripDetailsStoreFactory(module, networkServiceProvider, authServiceProvider);
  }

  public static DetailTripStore providerTripDetailsStore(CommonModule instance,
      NetworkService networkService, AuthService authService) {
    return Preconditions.checkNotNullFromProvides(instance.providerTripDetailsStore(networkService, authService));
  }
}
