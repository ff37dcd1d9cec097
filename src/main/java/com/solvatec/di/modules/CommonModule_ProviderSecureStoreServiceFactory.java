/*
 * Supplies a SecureStoreService on demand by passing the Android Context from its provider to
 * CommonModule.providerSecureStoreService. Each get call resolves the context and calls the module
 * method again, as nothing is cached.
 */
package com.solvatec.di.modules;

import android.content.Context;

import com.solvatec.security_store.SecureStoreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProviderSecureStoreServiceFactory implements Factory<SecureStoreService> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProviderSecureStoreServiceFactory(CommonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SecureStoreService get() {
    return providerSecureStoreService(module, contextProvider.get());
  }

  public static CommonModule_ProviderSecureStoreServiceFactory create(CommonModule module,
      Provider<Context> contextProvider) {
    return new CommonModule_ProviderSecureStoreServiceFactory(module, contextProvider);
  }

  public static SecureStoreService providerSecureStoreService(CommonModule instance,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get never receive null.
    return Preconditions.checkNotNullFromProvides(instance.providerSecureStoreService(context));
  }
}
