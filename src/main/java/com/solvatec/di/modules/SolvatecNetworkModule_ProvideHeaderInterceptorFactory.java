/*
 * Supplies the HeaderInterceptor from SolvatecNetworkModule.provideHeaderInterceptor, which needs
 * no other bindings.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.common.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The interceptor this yields is taken by both the com.solvatec NetworkService factory and the
 * Coil ImageLoader factory in this package.
 */
public final class SolvatecNetworkModule_ProvideHeaderInterceptorFactory implements Factory<HeaderInterceptor> {
  private final SolvatecNetworkModule module;

  public SolvatecNetworkModule_ProvideHeaderInterceptorFactory(SolvatecNetworkModule module) {
    this.module = module;
  }

  @Override
  public HeaderInterceptor get() {
    return provideHeaderInterceptor(module);
  }

  public static SolvatecNetworkModule_ProvideHeaderInterceptorFactory create(
      SolvatecNetworkModule module) {
    return new SolvatecNetworkModule_ProvideHeaderInterceptorFactory(module);
  }

  public static HeaderInterceptor provideHeaderInterceptor(SolvatecNetworkModule instance) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHeaderInterceptor());
  }
}
