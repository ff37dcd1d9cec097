/*
 * Supplies an InAppNotificationService to Dagger by resolving a VibrationManager and passing it to
 * CommonModule's providerInAppNotificationService each time get() runs. No service is cached here.
 */
package com.solvatec.di.modules;

import com.solvatec.core.in_app_notification.InAppNotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.design.components.wrappers.VibrationManager;

public final class CommonModule_ProviderInAppNotificationServiceFactory implements Factory<InAppNotificationService> {
  private final CommonModule module;

  /**
   * The same VibrationManager type is also passed straight to the workspace service's module
   * method, so building a WorkspaceService reaches this binding both directly and through the
   * notification service.
   */
  private final Provider<VibrationManager> vibrationManagerProvider;

  public CommonModule_ProviderInAppNotificationServiceFactory(CommonModule module,
      Provider<VibrationManager> vibrationManagerProvider) {
    this.module = module;
    this.vibrationManagerProvider = vibrationManagerProvider;
  }

  @Override
  public InAppNotificationService get() {
    return providerInAppNotificationService(module, vibrationManagerProvider.get());
  }

  public static CommonModule_ProviderInAppNotificationServiceFactory create(CommonModule module,
      Provider<VibrationManager> vibrationManagerProvider) {
    return new CommonModule_ProviderInAppNotificationServiceFactory(module, vibrationManagerProvider);
  }

  public static InAppNotificationService providerInAppNotificationService(CommonModule instance,
      VibrationManager vibrationManager) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providerInAppNotificationService(vibrationManager));
  }
}
