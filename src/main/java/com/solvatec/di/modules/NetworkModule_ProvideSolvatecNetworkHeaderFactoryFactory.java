/*
 * Supplies the SolvatecNetworkHeaderFactory by calling
 * NetworkModule.provideSolvatecNetworkHeaderFactory, which takes no dependencies, so this factory
 * holds only the module.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.common.header.SolvatecNetworkHeaderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideSolvatecNetworkHeaderFactoryFactory implements Factory<SolvatecNetworkHeaderFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvideSolvatecNetworkHeaderFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here: each get() calls the module method again and returns its result after
   * the null check.
   */
  @Override
  public SolvatecNetworkHeaderFactory get() {
    return provideSolvatecNetworkHeaderFactory(module);
  }

  public static NetworkModule_ProvideSolvatecNetworkHeaderFactoryFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideSolvatecNetworkHeaderFactoryFactory(module);
  }

  public static SolvatecNetworkHeaderFactory provideSolvatecNetworkHeaderFactory(
      NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSolvatecNetworkHeaderFactory());
  }
}
