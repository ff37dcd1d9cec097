package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.core.persistent_data.PersistentDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Supplies SolvatecStoresScope from CommonModule. It takes two different NetworkService types, the
 * com.solvatec.core.network one and the stg.network one, told apart only by package.
 */
public final class CommonModule_ProvideSolvatecStoreScopeFactory implements Factory<SolvatecStoresScope> {
  private final CommonModule module;

  private final Provider<NetworkService> deprecatedNetworkServiceProvider;

  /**
   * Fully qualified because the import of com.solvatec.core.network.NetworkService already claims
   * the simple name.
   */
  private final Provider<stg.network.NetworkService> networkServiceProvider;

  private final Provider<PersistentDataService> datastoreProvider;

  public CommonModule_ProvideSolvatecStoreScopeFactory(CommonModule module,
      Provider<NetworkService> deprecatedNetworkServiceProvider,
      Provider<stg.network.NetworkService> networkServiceProvider,
      Provider<PersistentDataService> datastoreProvider) {
    this.module = module;
    this.deprecatedNetworkServiceProvider = deprecatedNetworkServiceProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public SolvatecStoresScope get() {
    // Resolved in order: the com.solvatec NetworkService, the stg.network one, then the datastore.
    // The module method runs again on each call.
    return provideSolvatecStoreScope(module, deprecatedNetworkServiceProvider.get(), networkServiceProvider.get(), datastoreProvider.get());
  }

  public static CommonModule_ProvideSolvatecStoreScopeFactory create(CommonModule module,
      Provider<NetworkService> deprecatedNetworkServiceProvider,
      Provider<stg.network.NetworkService> networkServiceProvider,
      Provider<PersistentDataService> datastoreProvider) {
    return new CommonModule_ProvideSolvatecStoreScopeFactory(module, deprecatedNetworkServiceProvider, networkServiceProvider, datastoreProvider);
  }

  public static SolvatecStoresScope provideSolvatecStoreScope(CommonModule instance,
      NetworkService deprecatedNetworkService, stg.network.NetworkService networkService,
      PersistentDataService datastore) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSolvatecStoreScope(deprecatedNetworkService, networkService, datastore));
  }
}
