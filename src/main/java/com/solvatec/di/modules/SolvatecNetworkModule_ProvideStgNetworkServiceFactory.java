/*
 * Lets Dagger build the stg.network NetworkService. get() resolves the DefaultNetworkService
 * config, the bearer token repository and refresher, the header factory, the inspector plugin and
 * the logger. It then hands all six to SolvatecNetworkModule.provideStgNetworkService through the
 * static method, which rejects a null return. The repository, refresher, header factory, inspector
 * plugin and logger come from other factories in this package. Building this service therefore
 * builds each of them, together with PersistentDataService, the Application and the four logger
 * inputs.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.common.header.SolvatecNetworkHeaderFactory;
import com.solvatec.core.network.common.logger.SolvatecNetworkLogger;
import com.solvatec.data.network.SolvatecBearerTokenRefresher;
import com.solvatec.data.network.SolvatecBearerTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.network.DefaultNetworkService;
import stg.network.NetworkService;
import stg.network.inspector.NetworkInspectorPlugin;

/**
 * Produces stg.network.NetworkService, configured with DefaultNetworkService.Config and the
 * Solvatec token, header, inspector and logger pieces.
 */
public final class SolvatecNetworkModule_ProvideStgNetworkServiceFactory implements Factory<NetworkService> {
  private final SolvatecNetworkModule module;

  /**
   * DefaultNetworkService.Config comes from stg.network and is a different key from the
   * com.solvatec NetworkService.Config used by the logger and by the other NetworkService factory.
   */
  private final Provider<DefaultNetworkService.Config> configProvider;

  private final Provider<SolvatecBearerTokenRepository> bearerTokenRepositoryProvider;

  /**
   * The refresher is resolved eagerly, but its own factory does not call get() on its AuthService
   * provider, so resolving it here does not by that step resolve AuthService.
   */
  private final Provider<SolvatecBearerTokenRefresher> bearerTokenRefresherProvider;

  private final Provider<SolvatecNetworkHeaderFactory> headerFactoryProvider;

  /**
   * The inspector plugin comes from NetworkModule rather than SolvatecNetworkModule, so this
   * service depends on both modules.
   */
  private final Provider<NetworkInspectorPlugin> inspectorPluginProvider;

  private final Provider<SolvatecNetworkLogger> loggerProvider;

  public SolvatecNetworkModule_ProvideStgNetworkServiceFactory(SolvatecNetworkModule module,
      Provider<DefaultNetworkService.Config> configProvider,
      Provider<SolvatecBearerTokenRepository> bearerTokenRepositoryProvider,
      Provider<SolvatecBearerTokenRefresher> bearerTokenRefresherProvider,
      Provider<SolvatecNetworkHeaderFactory> headerFactoryProvider,
      Provider<NetworkInspectorPlugin> inspectorPluginProvider,
      Provider<SolvatecNetworkLogger> loggerProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.bearerTokenRepositoryProvider = bearerTokenRepositoryProvider;
    this.bearerTokenRefresherProvider = bearerTokenRefresherProvider;
    this.headerFactoryProvider = headerFactoryProvider;
    this.inspectorPluginProvider = inspectorPluginProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NetworkService get() {
    // All six providers are resolved on every call, in argument order, and this factory caches
    // nothing.
    return provideStgNetworkService(module, configProvider.get(), bearerTokenRepositoryProvider.get(), bearerTokenRefresherProvider.get(), headerFactoryProvider.get(), inspectorPluginProvider.get(), loggerProvider.get());
  }

  public static SolvatecNetworkModule_ProvideStgNetworkServiceFactory create(
      SolvatecNetworkModule module, Provider<DefaultNetworkService.Config> configProvider,
      Provider<SolvatecBearerTokenRepository> bearerTokenRepositoryProvider,
      Provider<SolvatecBearerTokenRefresher> bearerTokenRefresherProvider,
      Provider<SolvatecNetworkHeaderFactory> headerFactoryProvider,
      Provider<NetworkInspectorPlugin> inspectorPluginProvider,
      Provider<SolvatecNetworkLogger> loggerProvider) {
    return new SolvatecNetworkModule_ProvideStgNetworkServiceFactory(module, configProvider, bearerTokenRepositoryProvider, bearerTokenRefresherProvider, headerFactoryProvider, inspectorPluginProvider, loggerProvider);
  }

  public static NetworkService provideStgNetworkService(SolvatecNetworkModule instance,
      DefaultNetworkService.Config config, SolvatecBearerTokenRepository bearerTokenRepository,
      SolvatecBearerTokenRefresher bearerTokenRefresher,
      SolvatecNetworkHeaderFactory headerFactory, NetworkInspectorPlugin inspectorPlugin,
      SolvatecNetworkLogger logger) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideStgNetworkService(config, bearerTokenRepository, bearerTokenRefresher, headerFactory, inspectorPlugin, logger));
  }
}
