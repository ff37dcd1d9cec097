/*
 * Supplies the SolvatecBearerTokenRepository. It resolves PersistentDataService eagerly and passes
 * the instance to SolvatecNetworkModule.provideBearerTokenRepository.
 */
package com.solvatec.di.modules;

import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.data.network.SolvatecBearerTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SolvatecNetworkModule_ProvideBearerTokenRepositoryFactory implements Factory<SolvatecBearerTokenRepository> {
  private final SolvatecNetworkModule module;

  /**
   * Unlike AuthService in the refresher factory, this dependency is resolved to an instance in
   * get(), so PersistentDataService exists before the repository is built.
   */
  private final Provider<PersistentDataService> persistentDataServiceProvider;

  public SolvatecNetworkModule_ProvideBearerTokenRepositoryFactory(SolvatecNetworkModule module,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    this.module = module;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
  }

  @Override
  public SolvatecBearerTokenRepository get() {
    // Each call resolves a PersistentDataService and asks the module for a fresh result; this
    // factory stores no value.
    return provideBearerTokenRepository(module, persistentDataServiceProvider.get());
  }

  public static SolvatecNetworkModule_ProvideBearerTokenRepositoryFactory create(
      SolvatecNetworkModule module, Provider<PersistentDataService> persistentDataServiceProvider) {
    return new SolvatecNetworkModule_ProvideBearerTokenRepositoryFactory(module, persistentDataServiceProvider);
  }

  public static SolvatecBearerTokenRepository provideBearerTokenRepository(
      SolvatecNetworkModule instance, PersistentDataService persistentDataService) {
    // A null from the module method throws NullPointerException instead of reaching the places
    // where it is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBearerTokenRepository(persistentDataService));
  }
}
