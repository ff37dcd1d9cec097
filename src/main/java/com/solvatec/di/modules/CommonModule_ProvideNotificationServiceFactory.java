/*
 * Supplies a NotificationService to Dagger by resolving the application from its provider and
 * passing it to CommonModule's provideNotificationService on each get(). No instance is kept
 * between calls.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.services.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideNotificationServiceFactory implements Factory<NotificationService> {
  private final CommonModule module;

  private final Provider<SolvatecApplication> applicationProvider;

  public CommonModule_ProvideNotificationServiceFactory(CommonModule module,
      Provider<SolvatecApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationService get() {
    return provideNotificationService(module, applicationProvider.get());
  }

  public static CommonModule_ProvideNotificationServiceFactory create(CommonModule module,
      Provider<SolvatecApplication> applicationProvider) {
    return new CommonModule_ProvideNotificationServiceFactory(module, applicationProvider);
  }

  /**
   * This static entry takes an already resolved application, so a caller holding the value can
   * skip the provider. A null return from the module throws NullPointerException.
   */
  public static NotificationService provideNotificationService(CommonModule instance,
      SolvatecApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationService(application));
  }
}
