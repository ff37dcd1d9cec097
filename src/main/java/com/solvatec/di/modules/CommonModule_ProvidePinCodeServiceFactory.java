/*
 * Supplies a PinCodeService to Dagger from CommonModule's providePinCodeService, which takes a
 * context, the persistent data service, a resource manager and the application. get() resolves all
 * four providers in argument order and passes the values to the static helper, which calls the
 * module and refuses a null result. The factory keeps no built service, so each get() yields
 * whatever a fresh module call returns.
 */
package com.solvatec.di.modules;

import android.content.Context;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.core.stores.PinCodeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

/**
 * Supplies PinCodeService from CommonModule using four dependencies. Context and
 * SolvatecApplication come from separate providers, so whether they are the same object depends on
 * their own bindings.
 */
public final class CommonModule_ProvidePinCodeServiceFactory implements Factory<PinCodeService> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<SolvatecApplication> applicationProvider;

  public CommonModule_ProvidePinCodeServiceFactory(CommonModule module,
      Provider<Context> contextProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecApplication> applicationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PinCodeService get() {
    // Arguments evaluate left to right, so the context provider runs first and the application
    // provider last. If one provider throws, the later ones are not reached and the module is not
    // called.
    return providePinCodeService(module, contextProvider.get(), persistentDataServiceProvider.get(), resourceManagerProvider.get(), applicationProvider.get());
  }

  public static CommonModule_ProvidePinCodeServiceFactory create(CommonModule module,
      Provider<Context> contextProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecApplication> applicationProvider) {
    return new CommonModule_ProvidePinCodeServiceFactory(module, contextProvider, persistentDataServiceProvider, resourceManagerProvider, applicationProvider);
  }

  /**
   * The parameter order here matches the module method, so a change to that method's signature has
   * to be mirrored in this helper, in get() and in create().
   */
  public static PinCodeService providePinCodeService(CommonModule instance, Context context,
      PersistentDataService persistentDataService, ResourceManager resourceManager,
      SolvatecApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.providePinCodeService(context, persistentDataService, resourceManager, application));
  }
}
