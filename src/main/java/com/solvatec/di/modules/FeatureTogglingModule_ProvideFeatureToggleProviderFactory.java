/*
 * Supplies Dagger with a ToggleFeatureProvider, built by
 * FeatureTogglingModule.provideFeatureToggleProvider from a NetworkService and a
 * PersistentDataService. get() resolves the network service first, then the data store, and passes
 * both to the static provideFeatureToggleProvider, which calls the module and rejects null. Its
 * output type is the input that FeatureTogglingModule_ProvideFeatureTogglingServiceFactory reads
 * through its toggleFeatureProvider field.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.data.feature_toggling.providers.ToggleFeatureProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeatureTogglingModule_ProvideFeatureToggleProviderFactory implements Factory<ToggleFeatureProvider> {
  private final FeatureTogglingModule module;

  private final Provider<NetworkService> networkServiceProvider;

  /**
   * Named dataStore throughout but typed as PersistentDataService; it fills the module's dataStore
   * parameter.
   */
  private final Provider<PersistentDataService> dataStoreProvider;

  public FeatureTogglingModule_ProvideFeatureToggleProviderFactory(FeatureTogglingModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<PersistentDataService> dataStoreProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ToggleFeatureProvider get() {
    return provideFeatureToggleProvider(module, networkServiceProvider.get(), dataStoreProvider.get());
  }

  public static FeatureTogglingModule_ProvideFeatureToggleProviderFactory create(
      FeatureTogglingModule module, Provider<NetworkService> networkServiceProvider,
      Provider<PersistentDataService> dataStoreProvider) {
    return new FeatureTogglingModule_ProvideFeatureToggleProviderFactory(module, networkServiceProvider, dataStoreProvider);
  }

  /**
   * A null return from the module becomes a NullPointerException here rather than a null result
   * being returned to the caller.
   */
  public static ToggleFeatureProvider provideFeatureToggleProvider(
      FeatureTogglingModule instance, NetworkService networkService,
      PersistentDataService dataStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureToggleProvider(networkService, dataStore));
  }
}
