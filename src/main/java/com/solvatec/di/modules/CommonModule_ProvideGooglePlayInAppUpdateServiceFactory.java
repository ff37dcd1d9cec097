/*
 * Supplies a GooglePlayInAppUpdateService to Dagger by resolving the application and the
 * persistent data service from their providers and handing both to CommonModule's
 * provideGooglePlayInAppUpdateService. get() resolves the providers and then delegates to the
 * static helper, which makes the module call and rejects a null result. Nothing is kept between
 * calls, so each get() runs the module method again.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.in_app_update.GooglePlayInAppUpdateService;
import com.solvatec.core.persistent_data.PersistentDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideGooglePlayInAppUpdateServiceFactory implements Factory<GooglePlayInAppUpdateService> {
  private final CommonModule module;

  private final Provider<SolvatecApplication> applicationProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  public CommonModule_ProvideGooglePlayInAppUpdateServiceFactory(CommonModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
  }

  @Override
  public GooglePlayInAppUpdateService get() {
    // Java evaluates arguments left to right, so the application provider is resolved before the
    // persistent data provider.
    return provideGooglePlayInAppUpdateService(module, applicationProvider.get(), persistentDataServiceProvider.get());
  }

  public static CommonModule_ProvideGooglePlayInAppUpdateServiceFactory create(
      CommonModule module, Provider<SolvatecApplication> applicationProvider,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    return new CommonModule_ProvideGooglePlayInAppUpdateServiceFactory(module, applicationProvider, persistentDataServiceProvider);
  }

  public static GooglePlayInAppUpdateService provideGooglePlayInAppUpdateService(CommonModule instance,
      SolvatecApplication application, PersistentDataService persistentDataService) {
    // checkNotNullFromProvides returns the value unchanged, or throws NullPointerException when
    // the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGooglePlayInAppUpdateService(application, persistentDataService));
  }
}
