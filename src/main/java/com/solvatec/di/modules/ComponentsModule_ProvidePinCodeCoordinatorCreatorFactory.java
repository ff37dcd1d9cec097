/*
 * Supplies the creator for PinCodeCoordinator with its Params. It resolves the pin code service,
 * the pin code feature scope, a resource manager, the auth service, the in-app notification
 * service and the analytics service. These are passed in that order to
 * ComponentsModule.providePinCodeCoordinatorCreator. Providers stay unresolved until get(), which
 * fetches all six and delegates; create and the constructor only store them.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.stores.PinCodeService;
import com.solvatec.data.services.AuthService;
import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;
import stg.presentation.resource.ResourceManager;

import today.solvatec.feature.pin_code.PinCodeFeatureScope;

public final class ComponentsModule_ProvidePinCodeCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>> {
  /**
   * Module instance on which providePinCodeCoordinatorCreator is called; every creator returned by
   * get() comes from this one object.
   */
  private final ComponentsModule module;

  private final Provider<PinCodeService> pinCodeServiceProvider;

  private final Provider<PinCodeFeatureScope> pinCodeFeatureScopeProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * Stores the module and the six providers as given; no provider is called here, so missing or
   * failing dependencies surface only when get() runs.
   */
  public ComponentsModule_ProvidePinCodeCoordinatorCreatorFactory(ComponentsModule module,
      Provider<PinCodeService> pinCodeServiceProvider,
      Provider<PinCodeFeatureScope> pinCodeFeatureScopeProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AuthService> authServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.module = module;
    this.pinCodeServiceProvider = pinCodeServiceProvider;
    this.pinCodeFeatureScopeProvider = pinCodeFeatureScopeProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.authServiceProvider = authServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params> get() {
    // Each call resolves all six providers in parameter order and asks the module for a new
    // creator. A failure in an early provider, for instance the resource manager, stops the auth,
    // notification and analytics providers from being called at all.
    return providePinCodeCoordinatorCreator(module, pinCodeServiceProvider.get(), pinCodeFeatureScopeProvider.get(), resourceManagerProvider.get(), authServiceProvider.get(), inAppNotificationServiceProvider.get(), analyticsServiceProvider.get());
  }

  /**
   * Static shortcut to the constructor; the argument order must match the constructor's, since
   * every value is handed over by position.
   */
  public static ComponentsModule_ProvidePinCodeCoordinatorCreatorFactory create(
      ComponentsModule module, Provider<PinCodeService> pinCodeServiceProvider,
      Provider<PinCodeFeatureScope> pinCodeFeatureScopeProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AuthService> authServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new ComponentsModule_ProvidePinCodeCoordinatorCreatorFactory(module, pinCodeServiceProvider, pinCodeFeatureScopeProvider, resourceManagerProvider, authServiceProvider, inAppNotificationServiceProvider, analyticsServiceProvider);
  }

  public static NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params> providePinCodeCoordinatorCreator(
      ComponentsModule instance, PinCodeService pinCodeService,
      PinCodeFeatureScope pinCodeFeatureScope, ResourceManager resourceManager,
      AuthService authService, InAppNotificationService inAppNotificationService,
      AnalyticsService analyticsService) {
    // A null creator from the module method becomes a NullPointerException here, so callers of
    // this method and of get() always get a non-null result or an exception.
    return Preconditions.checkNotNullFromProvides(instance.providePinCodeCoordinatorCreator(pinCodeService, pinCodeFeatureScope, resourceManager, authService, inAppNotificationService, analyticsService));
  }
}
