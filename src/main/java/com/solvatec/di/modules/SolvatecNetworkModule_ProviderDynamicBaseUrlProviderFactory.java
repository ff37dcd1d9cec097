/*
 * Supplies the Dynamic variant of the com.solvatec BaseUrlProvider by resolving
 * PersistentDataService and passing it to SolvatecNetworkModule.providerDynamicBaseUrlProvider.
 * The base URL factory receives this binding only as an unresolved Provider.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.core.persistent_data.PersistentDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SolvatecNetworkModule_ProviderDynamicBaseUrlProviderFactory implements Factory<NetworkService.BaseUrlProvider.Dynamic> {
  private final SolvatecNetworkModule module;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  public SolvatecNetworkModule_ProviderDynamicBaseUrlProviderFactory(SolvatecNetworkModule module,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    this.module = module;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
  }

  @Override
  public NetworkService.BaseUrlProvider.Dynamic get() {
    // This runs only when a holder of the Dynamic provider calls get(). The base URL factory
    // passes that provider on without calling get(), so PersistentDataService is resolved at that
    // later moment.
    return providerDynamicBaseUrlProvider(module, persistentDataServiceProvider.get());
  }

  public static SolvatecNetworkModule_ProviderDynamicBaseUrlProviderFactory create(
      SolvatecNetworkModule module, Provider<PersistentDataService> persistentDataServiceProvider) {
    return new SolvatecNetworkModule_ProviderDynamicBaseUrlProviderFactory(module, persistentDataServiceProvider);
  }

  public static NetworkService.BaseUrlProvider.Dynamic providerDynamicBaseUrlProvider(
      SolvatecNetworkModule instance, PersistentDataService persistentDataService) {
    // Throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(instance.providerDynamicBaseUrlProvider(persistentDataService));
  }
}
