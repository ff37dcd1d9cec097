/*
 * Lets Dagger build the SolvatecNetworkLogger. get() resolves four providers, one for each logger
 * plus NetworkService.Config, and hands the results to NetworkModule.provideSolvatecNetworkLogger
 * through the static method, which rejects a null return. The config type here is
 * com.solvatec.core.network.NetworkService.Config, not the stg.network config used by the stg
 * network service factory.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.core.network.common.logger.AnalyticsNetworkLogger;
import com.solvatec.core.network.common.logger.CrashlyticsNetworkLogger;
import com.solvatec.core.network.common.logger.LogcatNetworkLogger;
import com.solvatec.core.network.common.logger.SolvatecNetworkLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Combines the analytics, Crashlytics and logcat loggers with the network config into one
 * SolvatecNetworkLogger.
 */
public final class NetworkModule_ProvideSolvatecNetworkLoggerFactory implements Factory<SolvatecNetworkLogger> {
  private final NetworkModule module;

  private final Provider<AnalyticsNetworkLogger> analyticsNetworkLoggerProvider;

  private final Provider<CrashlyticsNetworkLogger> crashlyticsNetworkLoggerProvider;

  private final Provider<LogcatNetworkLogger> logcatNetworkLoggerProvider;

  /**
   * This is the com.solvatec.core.network config type, the same key the com.solvatec
   * NetworkService factory takes, so both receive the same binding.
   */
  private final Provider<NetworkService.Config> configProvider;

  public NetworkModule_ProvideSolvatecNetworkLoggerFactory(NetworkModule module,
      Provider<AnalyticsNetworkLogger> analyticsNetworkLoggerProvider,
      Provider<CrashlyticsNetworkLogger> crashlyticsNetworkLoggerProvider,
      Provider<LogcatNetworkLogger> logcatNetworkLoggerProvider,
      Provider<NetworkService.Config> configProvider) {
    this.module = module;
    this.analyticsNetworkLoggerProvider = analyticsNetworkLoggerProvider;
    this.crashlyticsNetworkLoggerProvider = crashlyticsNetworkLoggerProvider;
    this.logcatNetworkLoggerProvider = logcatNetworkLoggerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SolvatecNetworkLogger get() {
    // Java evaluates arguments left to right, so on every call the analytics, Crashlytics, logcat
    // and config providers are resolved in that order; nothing is kept between calls.
    return provideSolvatecNetworkLogger(module, analyticsNetworkLoggerProvider.get(), crashlyticsNetworkLoggerProvider.get(), logcatNetworkLoggerProvider.get(), configProvider.get());
  }

  /**
   * create takes exactly the constructor's arguments, so callers may use either one.
   */
  public static NetworkModule_ProvideSolvatecNetworkLoggerFactory create(NetworkModule module,
      Provider<AnalyticsNetworkLogger> analyticsNetworkLoggerProvider,
      Provider<CrashlyticsNetworkLogger> crashlyticsNetworkLoggerProvider,
      Provider<LogcatNetworkLogger> logcatNetworkLoggerProvider,
      Provider<NetworkService.Config> configProvider) {
    return new NetworkModule_ProvideSolvatecNetworkLoggerFactory(module, analyticsNetworkLoggerProvider, crashlyticsNetworkLoggerProvider, logcatNetworkLoggerProvider, configProvider);
  }

  public static SolvatecNetworkLogger provideSolvatecNetworkLogger(NetworkModule instance,
      AnalyticsNetworkLogger analyticsNetworkLogger,
      CrashlyticsNetworkLogger crashlyticsNetworkLogger, LogcatNetworkLogger logcatNetworkLogger,
      NetworkService.Config config) {
    // A null logger from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSolvatecNetworkLogger(analyticsNetworkLogger, crashlyticsNetworkLogger, logcatNetworkLogger, config));
  }
}
