/*
 * Supplies a VacationNetworkService by resolving six dependencies and passing them to
 * VacationNetworkModule.provideVacationNetworkService. Two of those dependencies are a
 * VacationBearerTokenRepository and a VacationBearerTokenRefresher, the same types the two other
 * VacationNetworkModule factories in this package return. The constructor and create() only store
 * providers. get() resolves them and delegates to the static method, which calls the module and
 * throws if the result is null. Nothing is cached between calls.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.VacationNetworkService;
import com.solvatec.core.network.common.header.SolvatecNetworkHeaderFactory;
import com.solvatec.core.network.common.logger.SolvatecNetworkLogger;
import com.solvatec.vacation.network.VacationBearerTokenRefresher;
import com.solvatec.vacation.network.VacationBearerTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.network.DefaultNetworkService;
import stg.network.inspector.NetworkInspectorPlugin;

public final class VacationNetworkModule_ProvideVacationNetworkServiceFactory implements Factory<VacationNetworkService> {
  private final VacationNetworkModule module;

  /**
   * Provides the DefaultNetworkService configuration, which is resolved first on each get().
   */
  private final Provider<DefaultNetworkService.Config> configProvider;

  private final Provider<VacationBearerTokenRepository> bearerTokenRepositoryProvider;

  private final Provider<VacationBearerTokenRefresher> bearerTokenRefresherProvider;

  private final Provider<NetworkInspectorPlugin> inspectorPluginProvider;

  private final Provider<SolvatecNetworkHeaderFactory> headerFactoryProvider;

  private final Provider<SolvatecNetworkLogger> loggerProvider;

  /**
   * Keeps the providers unresolved, so building this factory does not force the token repository,
   * the refresher or any other dependency into existence.
   */
  public VacationNetworkModule_ProvideVacationNetworkServiceFactory(VacationNetworkModule module,
      Provider<DefaultNetworkService.Config> configProvider,
      Provider<VacationBearerTokenRepository> bearerTokenRepositoryProvider,
      Provider<VacationBearerTokenRefresher> bearerTokenRefresherProvider,
      Provider<NetworkInspectorPlugin> inspectorPluginProvider,
      Provider<SolvatecNetworkHeaderFactory> headerFactoryProvider,
      Provider<SolvatecNetworkLogger> loggerProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.bearerTokenRepositoryProvider = bearerTokenRepositoryProvider;
    this.bearerTokenRefresherProvider = bearerTokenRefresherProvider;
    this.inspectorPluginProvider = inspectorPluginProvider;
    this.headerFactoryProvider = headerFactoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public VacationNetworkService get() {
    // The arguments are resolved left to right: config, token repository, token refresher,
    // inspector plugin, header factory, logger. A failure in an earlier provider leaves the later
    // ones unresolved and the module method uncalled. Each get() repeats every resolution and
    // builds a new service through the module.
    return provideVacationNetworkService(module, configProvider.get(), bearerTokenRepositoryProvider.get(), bearerTokenRefresherProvider.get(), inspectorPluginProvider.get(), headerFactoryProvider.get(), loggerProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameter order, so arguments must be
   * passed in exactly that sequence.
   */
  public static VacationNetworkModule_ProvideVacationNetworkServiceFactory create(
      VacationNetworkModule module, Provider<DefaultNetworkService.Config> configProvider,
      Provider<VacationBearerTokenRepository> bearerTokenRepositoryProvider,
      Provider<VacationBearerTokenRefresher> bearerTokenRefresherProvider,
      Provider<NetworkInspectorPlugin> inspectorPluginProvider,
      Provider<SolvatecNetworkHeaderFactory> headerFactoryProvider,
      Provider<SolvatecNetworkLogger> loggerProvider) {
    return new VacationNetworkModule_ProvideVacationNetworkServiceFactory(module, configProvider, bearerTokenRepositoryProvider, bearerTokenRefresherProvider, inspectorPluginProvider, headerFactoryProvider, loggerProvider);
  }

  /**
   * Lets a caller with resolved instances build the service directly, bypassing all six providers.
   */
  public static VacationNetworkService provideVacationNetworkService(VacationNetworkModule instance,
      DefaultNetworkService.Config config, VacationBearerTokenRepository bearerTokenRepository,
      VacationBearerTokenRefresher bearerTokenRefresher, NetworkInspectorPlugin inspectorPlugin,
      SolvatecNetworkHeaderFactory headerFactory, SolvatecNetworkLogger logger) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so this
    // method and get() never return null.
    return Preconditions.checkNotNullFromProvides(instance.provideVacationNetworkService(config, bearerTokenRepository, bearerTokenRefresher, inspectorPlugin, headerFactory, logger));
  }
}
