/*
 * Supplies the network layer's configuration object for the graph. get() resolves both inputs at
 * call time, and the static helper calls the module and rejects a null result. The conversion
 * between the two NetworkService types happens inside the module, not here.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.network.DefaultNetworkService;

/**
 * Produces the stg.network DefaultNetworkService.Config from the com.solvatec
 * NetworkService.BaseUrlProvider and NetworkService.Config bindings.
 */
public final class NetworkModule_ProvideNetworkConfigFactory implements Factory<DefaultNetworkService.Config> {
  private final NetworkModule module;

  /**
   * This field is a javax.inject Provider whose get() yields a NetworkService.BaseUrlProvider, so
   * its name refers to the Dagger provider, not to the base-URL provider itself.
   */
  private final Provider<NetworkService.BaseUrlProvider> baseUrlProvider;

  private final Provider<NetworkService.Config> configProvider;

  public NetworkModule_ProvideNetworkConfigFactory(NetworkModule module,
      Provider<NetworkService.BaseUrlProvider> baseUrlProvider,
      Provider<NetworkService.Config> configProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.configProvider = configProvider;
  }

  @Override
  public DefaultNetworkService.Config get() {
    // Nothing is cached, so every call builds a configuration from what the base-URL and config
    // providers return at that moment.
    return provideNetworkConfig(module, baseUrlProvider.get(), configProvider.get());
  }

  public static NetworkModule_ProvideNetworkConfigFactory create(NetworkModule module,
      Provider<NetworkService.BaseUrlProvider> baseUrlProvider,
      Provider<NetworkService.Config> configProvider) {
    return new NetworkModule_ProvideNetworkConfigFactory(module, baseUrlProvider, configProvider);
  }

  /**
   * Here the parameter named baseUrlProvider is the resolved NetworkService.BaseUrlProvider
   * instance, one level below the field of the same name.
   */
  public static DefaultNetworkService.Config provideNetworkConfig(NetworkModule instance,
      NetworkService.BaseUrlProvider baseUrlProvider, NetworkService.Config config) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkConfig(baseUrlProvider, config));
  }
}
