/*
 * Supplies a VacationBearerTokenRepository by resolving a PersistentDataService and passing it to
 * VacationNetworkModule.provideVacationBearerTokenRepository. The null check on the module result
 * happens in the static method that get() delegates to.
 */
package com.solvatec.di.modules;

import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.vacation.network.VacationBearerTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VacationNetworkModule_ProvideVacationBearerTokenRepositoryFactory implements Factory<VacationBearerTokenRepository> {
  private final VacationNetworkModule module;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  /**
   * Stores the module and provider only, so nothing is resolved until get() is called.
   */
  public VacationNetworkModule_ProvideVacationBearerTokenRepositoryFactory(
      VacationNetworkModule module, Provider<PersistentDataService> persistentDataServiceProvider) {
    this.module = module;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
  }

  @Override
  public VacationBearerTokenRepository get() {
    // The PersistentDataService is resolved again on each call, and any instance sharing depends
    // on how that provider is scoped. The module method is also invoked each time, because the
    // factory caches nothing.
    return provideVacationBearerTokenRepository(module, persistentDataServiceProvider.get());
  }

  public static VacationNetworkModule_ProvideVacationBearerTokenRepositoryFactory create(
      VacationNetworkModule module, Provider<PersistentDataService> persistentDataServiceProvider) {
    return new VacationNetworkModule_ProvideVacationBearerTokenRepositoryFactory(module, persistentDataServiceProvider);
  }

  /**
   * Accepts an already-resolved service, so callers holding one can skip the Provider.
   */
  public static VacationBearerTokenRepository provideVacationBearerTokenRepository(
      VacationNetworkModule instance, PersistentDataService persistentDataService) {
    // A null from the module becomes a NullPointerException here, never a null repository.
    return Preconditions.checkNotNullFromProvides(instance.provideVacationBearerTokenRepository(persistentDataService));
  }
}
