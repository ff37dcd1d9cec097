/*
 * Supplies a NavigationCoordinatorCreator for AuthCoordinator, built by
 * ComponentsModule.provideAuthCoordinatorCreator from an AuthService, an AuthFeatureApi and a
 * DeepLinkStore. get resolves those three providers in that order and passes them to the static
 * helper, which throws a NullPointerException if the module returns null. Unlike the air and
 * contacts creators, this creator type takes no Params type argument. The factory stores no
 * result, so each get call reaches the module again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.data.services.AuthService;
import com.solvatec.feature.auth.AuthFeatureApi;
import com.solvatec.presentation.coordinators.auth.AuthCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorCreator;

public final class ComponentsModule_ProvideAuthCoordinatorCreatorFactory implements Factory<NavigationCoordinatorCreator<AuthCoordinator>> {
  private final ComponentsModule module;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AuthFeatureApi> authFeatureApiProvider;

  private final Provider<DeepLinkStore> deepLinkStoreProvider;

  public ComponentsModule_ProvideAuthCoordinatorCreatorFactory(ComponentsModule module,
      Provider<AuthService> authServiceProvider,
      Provider<AuthFeatureApi> authFeatureApiProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
    this.authFeatureApiProvider = authFeatureApiProvider;
    this.deepLinkStoreProvider = deepLinkStoreProvider;
  }

  @Override
  public NavigationCoordinatorCreator<AuthCoordinator> get() {
    // All three providers are called on every get, even if a creator was produced before; if one
    // throws, the later providers and the module are skipped.
    return provideAuthCoordinatorCreator(module, authServiceProvider.get(), authFeatureApiProvider.get(), deepLinkStoreProvider.get());
  }

  public static ComponentsModule_ProvideAuthCoordinatorCreatorFactory create(
      ComponentsModule module, Provider<AuthService> authServiceProvider,
      Provider<AuthFeatureApi> authFeatureApiProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider) {
    return new ComponentsModule_ProvideAuthCoordinatorCreatorFactory(module, authServiceProvider, authFeatureApiProvider, deepLinkStoreProvider);
  }

  public static NavigationCoordinatorCreator<AuthCoordinator> provideAuthCoordinatorCreator(
      ComponentsModule instance, AuthService authService, AuthFeatureApi authFeatureApi,
      DeepLinkStore deepLinkStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthCoordinatorCreator(authService, authFeatureApi, deepLinkStore));
  }
}
