/*
 * Supplies a ResourceManager to Dagger by resolving the application and an ActivityHolder and
 * handing both to CommonModule's provideResourceManager. get() resolves the two providers,
 * application first, then delegates to the static helper, which makes the module call and throws
 * NullPointerException if it returns null.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.utils.ActivityHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

public final class CommonModule_ProvideResourceManagerFactory implements Factory<ResourceManager> {
  private final CommonModule module;

  private final Provider<SolvatecApplication> applicationProvider;

  /**
   * ActivityHolder is resolved on every get(), so each ResourceManager built here receives
   * whatever instance that provider returns at that moment.
   */
  private final Provider<ActivityHolder> activityHolderProvider;

  public CommonModule_ProvideResourceManagerFactory(CommonModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<ActivityHolder> activityHolderProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.activityHolderProvider = activityHolderProvider;
  }

  @Override
  public ResourceManager get() {
    return provideResourceManager(module, applicationProvider.get(), activityHolderProvider.get());
  }

  public static CommonModule_ProvideResourceManagerFactory create(CommonModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<ActivityHolder> activityHolderProvider) {
    return new CommonModule_ProvideResourceManagerFactory(module, applicationProvider, activityHolderProvider);
  }

  /**
   * Because the helper is static, a caller with already resolved values can build the manager
   * without this factory.
   */
  public static ResourceManager provideResourceManager(CommonModule instance,
      SolvatecApplication application, ActivityHolder activityHolder) {
    return Preconditions.checkNotNullFromProvides(instance.provideResourceManager(application, activityHolder));
  }
}
