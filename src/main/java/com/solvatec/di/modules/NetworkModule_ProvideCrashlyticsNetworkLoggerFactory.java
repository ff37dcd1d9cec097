/*
 * Provides the CrashlyticsNetworkLogger from NetworkModule.provideCrashlyticsNetworkLogger, which
 * needs no other bindings, so the factory holds just the module instance.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.common.logger.CrashlyticsNetworkLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideCrashlyticsNetworkLoggerFactory implements Factory<CrashlyticsNetworkLogger> {
  private final NetworkModule module;

  public NetworkModule_ProvideCrashlyticsNetworkLoggerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CrashlyticsNetworkLogger get() {
    return provideCrashlyticsNetworkLogger(module);
  }

  public static NetworkModule_ProvideCrashlyticsNetworkLoggerFactory create(NetworkModule module) {
    return new NetworkModule_ProvideCrashlyticsNetworkLoggerFactory(module);
  }

  public static CrashlyticsNetworkLogger provideCrashlyticsNetworkLogger(NetworkModule instance) {
    // Calls the module on every request, with no caching here, and throws NullPointerException if
    // it returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCrashlyticsNetworkLogger());
  }
}
