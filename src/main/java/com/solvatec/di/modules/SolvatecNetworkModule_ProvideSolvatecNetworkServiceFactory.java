/*
 * Lets Dagger build com.solvatec.core.network.NetworkService. get() resolves six of its seven
 * providers to instances and passes them to SolvatecNetworkModule.provideSolvatecNetworkService
 * through the static method, which rejects a null return. AuthService is passed on still wrapped
 * in its Provider. The HeaderInterceptor, PersistentDataService and NetworkService.Config keys are
 * also taken by other factories in this package. The BaseUrlProvider comes from the base URL
 * factory.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.core.network.common.HeaderInterceptor;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.data.services.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces com.solvatec.core.network.NetworkService, a different type from the stg.network
 * NetworkService bound in the sibling factory.
 */
public final class SolvatecNetworkModule_ProvideSolvatecNetworkServiceFactory implements Factory<NetworkService> {
  private final SolvatecNetworkModule module;

  /**
   * The type is SolvatecApplication rather than android.app.Application, unlike the inspector
   * plugin factory.
   */
  private final Provider<SolvatecApplication> applicationProvider;

  private final Provider<NetworkService.Config> configProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * baseUrlProvider is a provider of a BaseUrlProvider; get() resolves it once per call to obtain
   * the BaseUrlProvider object itself.
   */
  private final Provider<NetworkService.BaseUrlProvider> baseUrlProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  /**
   * This is kept as a Provider and passed on unresolved, so AuthService is not built when this
   * service is built; the module chooses when to call get() on it.
   */
  private final Provider<AuthService> authServiceProvider;

  public SolvatecNetworkModule_ProvideSolvatecNetworkServiceFactory(SolvatecNetworkModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<NetworkService.Config> configProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<NetworkService.BaseUrlProvider> baseUrlProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public NetworkService get() {
    // Arguments are evaluated left to right, so the six resolved providers run in parameter order
    // on each call before the module method runs; nothing is cached here.
    return provideSolvatecNetworkService(module, applicationProvider.get(), configProvider.get(), analyticsServiceProvider.get(), baseUrlProvider.get(), headerInterceptorProvider.get(), persistentDataServiceProvider.get(), authServiceProvider);
  }

  public static SolvatecNetworkModule_ProvideSolvatecNetworkServiceFactory create(
      SolvatecNetworkModule module, Provider<SolvatecApplication> applicationProvider,
      Provider<NetworkService.Config> configProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<NetworkService.BaseUrlProvider> baseUrlProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<AuthService> authServiceProvider) {
    return new SolvatecNetworkModule_ProvideSolvatecNetworkServiceFactory(module, applicationProvider, configProvider, analyticsServiceProvider, baseUrlProvider, headerInterceptorProvider, persistentDataServiceProvider, authServiceProvider);
  }

  public static NetworkService provideSolvatecNetworkService(SolvatecNetworkModule instance,
      SolvatecApplication application, NetworkService.Config config,
      AnalyticsService analyticsService, NetworkService.BaseUrlProvider baseUrlProvider,
      HeaderInterceptor headerInterceptor, PersistentDataService persistentDataService,
      Provider<AuthService> authServiceProvider) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSolvatecNetworkService(application, config, analyticsService, baseUrlProvider, headerInterceptor, persistentDataService, authServiceProvider));
  }
}
