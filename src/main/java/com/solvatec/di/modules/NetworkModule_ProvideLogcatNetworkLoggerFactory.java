/*
 * Provides the LogcatNetworkLogger by calling NetworkModule.provideLogcatNetworkLogger, a method
 * with no parameters, so only the module is stored.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.common.logger.LogcatNetworkLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideLogcatNetworkLoggerFactory implements Factory<LogcatNetworkLogger> {
  private final NetworkModule module;

  public NetworkModule_ProvideLogcatNetworkLoggerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public LogcatNetworkLogger get() {
    return provideLogcatNetworkLogger(module);
  }

  public static NetworkModule_ProvideLogcatNetworkLoggerFactory create(NetworkModule module) {
    return new NetworkModule_ProvideLogcatNetworkLoggerFactory(module);
  }

  public static LogcatNetworkLogger provideLogcatNetworkLogger(NetworkModule instance) {
    // Each call invokes the module afresh, and a null result raises NullPointerException rather
    // than reaching the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideLogcatNetworkLogger());
  }
}
