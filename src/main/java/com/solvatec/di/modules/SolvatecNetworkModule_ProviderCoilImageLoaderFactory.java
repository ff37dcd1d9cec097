/*
 * Supplies the Coil ImageLoader. It resolves the SolvatecApplication and the HeaderInterceptor and
 * passes both to SolvatecNetworkModule.providerCoilImageLoader, which must not return null.
 */
package com.solvatec.di.modules;

import coil.ImageLoader;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.network.common.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Takes the same HeaderInterceptor binding that the com.solvatec NetworkService factory takes.
 */
public final class SolvatecNetworkModule_ProviderCoilImageLoaderFactory implements Factory<ImageLoader> {
  private final SolvatecNetworkModule module;

  /**
   * SolvatecApplication is the same key the com.solvatec NetworkService factory resolves, not the
   * plain android Application used by the inspector plugin factory.
   */
  private final Provider<SolvatecApplication> applicationProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  public SolvatecNetworkModule_ProviderCoilImageLoaderFactory(SolvatecNetworkModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public ImageLoader get() {
    // Both providers are resolved and the module method is called again on each get(); this class
    // stores no ImageLoader.
    return providerCoilImageLoader(module, applicationProvider.get(), headerInterceptorProvider.get());
  }

  public static SolvatecNetworkModule_ProviderCoilImageLoaderFactory create(
      SolvatecNetworkModule module, Provider<SolvatecApplication> applicationProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    return new SolvatecNetworkModule_ProviderCoilImageLoaderFactory(module, applicationProvider, headerInterceptorProvider);
  }

  public static ImageLoader providerCoilImageLoader(SolvatecNetworkModule instance,
      SolvatecApplication application, HeaderInterceptor headerInterceptor) {
    // A null ImageLoader from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providerCoilImageLoader(application, headerInterceptor));
  }
}
