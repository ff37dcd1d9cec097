/*
 * Supplies the com.solvatec BaseUrlProvider that the com.solvatec NetworkService factory consumes.
 * It passes a resolved Static provider and an unresolved Dynamic provider to
 * SolvatecNetworkModule.providerNetworkBaseUrlProvider, which returns the BaseUrlProvider to use.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SolvatecNetworkModule_ProviderNetworkBaseUrlProviderFactory implements Factory<NetworkService.BaseUrlProvider> {
  private final SolvatecNetworkModule module;

  private final Provider<NetworkService.BaseUrlProvider.Static> staticProvider;

  private final Provider<NetworkService.BaseUrlProvider.Dynamic> dynamicProvider;

  public SolvatecNetworkModule_ProviderNetworkBaseUrlProviderFactory(SolvatecNetworkModule module,
      Provider<NetworkService.BaseUrlProvider.Static> staticProvider,
      Provider<NetworkService.BaseUrlProvider.Dynamic> dynamicProvider) {
    this.module = module;
    this.staticProvider = staticProvider;
    this.dynamicProvider = dynamicProvider;
  }

  @Override
  public NetworkService.BaseUrlProvider get() {
    // Static is resolved on each get(), but Dynamic is passed as its Provider. The Dynamic
    // provider and its PersistentDataService are therefore created only if the module calls get()
    // on it. Calling dynamicProvider.get() here instead would build them on every call.
    return providerNetworkBaseUrlProvider(module, staticProvider.get(), dynamicProvider);
  }

  public static SolvatecNetworkModule_ProviderNetworkBaseUrlProviderFactory create(
      SolvatecNetworkModule module, Provider<NetworkService.BaseUrlProvider.Static> staticProvider,
      Provider<NetworkService.BaseUrlProvider.Dynamic> dynamicProvider) {
    return new SolvatecNetworkModule_ProviderNetworkBaseUrlProviderFactory(module, staticProvider, dynamicProvider);
  }

  public static NetworkService.BaseUrlProvider providerNetworkBaseUrlProvider(
      SolvatecNetworkModule instance, NetworkService.BaseUrlProvider.Static staticBaseUrlProvider,
      Provider<NetworkService.BaseUrlProvider.Dynamic> dynamicBaseUrlProvider) {
    // A null from the module method throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providerNetworkBaseUrlProvider(staticBaseUrlProvider, dynamicBaseUrlProvider));
  }
}
