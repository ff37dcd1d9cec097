/*
 * Supplies the SolvatecBearerTokenRefresher from SolvatecNetworkModule, passing AuthService on as
 * a Provider rather than as an instance.
 */
package com.solvatec.di.modules;

import com.solvatec.data.network.SolvatecBearerTokenRefresher;
import com.solvatec.data.services.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SolvatecNetworkModule_ProvideBearerTokenRefresherFactory implements Factory<SolvatecBearerTokenRefresher> {
  private final SolvatecNetworkModule module;

  private final Provider<AuthService> authServiceProvider;

  public SolvatecNetworkModule_ProvideBearerTokenRefresherFactory(SolvatecNetworkModule module,
      Provider<AuthService> authServiceProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public SolvatecBearerTokenRefresher get() {
    // authServiceProvider is handed over without calling get(), so building the refresher does not
    // build AuthService here, and the module decides when, or whether, to resolve it. Switching to
    // authServiceProvider.get() would construct AuthService every time a refresher is created.
    return provideBearerTokenRefresher(module, authServiceProvider);
  }

  public static SolvatecNetworkModule_ProvideBearerTokenRefresherFactory create(
      SolvatecNetworkModule module, Provider<AuthService> authServiceProvider) {
    return new SolvatecNetworkModule_ProvideBearerTokenRefresherFactory(module, authServiceProvider);
  }

  public static SolvatecBearerTokenRefresher provideBearerTokenRefresher(
      SolvatecNetworkModule instance, Provider<AuthService> authServiceProvider) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideBearerTokenRefresher(authServiceProvider));
  }
}
