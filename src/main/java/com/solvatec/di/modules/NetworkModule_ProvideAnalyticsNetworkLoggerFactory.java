/*
 * Provides the AnalyticsNetworkLogger by resolving an AnalyticsService and passing it to
 * NetworkModule.provideAnalyticsNetworkLogger.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.network.common.logger.AnalyticsNetworkLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAnalyticsNetworkLoggerFactory implements Factory<AnalyticsNetworkLogger> {
  private final NetworkModule module;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * Stores the module and the provider only; no analytics service is requested until get().
   */
  public NetworkModule_ProvideAnalyticsNetworkLoggerFactory(NetworkModule module,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.module = module;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public AnalyticsNetworkLogger get() {
    // The analytics service is resolved on each call, and the module is asked for the logger every
    // time, because nothing is cached here.
    return provideAnalyticsNetworkLogger(module, analyticsServiceProvider.get());
  }

  public static NetworkModule_ProvideAnalyticsNetworkLoggerFactory create(NetworkModule module,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new NetworkModule_ProvideAnalyticsNetworkLoggerFactory(module, analyticsServiceProvider);
  }

  public static AnalyticsNetworkLogger provideAnalyticsNetworkLogger(NetworkModule instance,
      AnalyticsService analyticsService) {
    // A null from the module throws NullPointerException instead of injecting a null logger.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsNetworkLogger(analyticsService));
  }
}
