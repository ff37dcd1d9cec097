/*
 * Produces a PinCodeFeatureScope from four services: pin code storage, resources, in-app
 * notifications and analytics. Their Providers are stored at construction and resolved only when
 * get runs. get then hands the results and the stored FeaturesModule to providePinCodeFeature,
 * which fails on a null result. Each get call builds through the module again, because this
 * factory holds no instance of its own.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.stores.PinCodeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.feature.pin_code.PinCodeFeatureScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvidePinCodeFeatureFactory implements Factory<PinCodeFeatureScope> {
  // This module's providePinCodeFeature creates the scope. A null module fails only when get is
  // first called.
  private final FeaturesModule module;

  private final Provider<PinCodeService> pinCodeServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public FeaturesModule_ProvidePinCodeFeatureFactory(FeaturesModule module,
      Provider<PinCodeService> pinCodeServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.module = module;
    this.pinCodeServiceProvider = pinCodeServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public PinCodeFeatureScope get() {
    // The providers are resolved in the order pin code, resources, notifications, analytics. This
    // matches the module method's parameter order, so the pin code service is obtained before
    // anything else.
    return providePinCodeFeature(module, pinCodeServiceProvider.get(), resourceManagerProvider.get(), inAppNotificationServiceProvider.get(), analyticsServiceProvider.get());
  }

  public static FeaturesModule_ProvidePinCodeFeatureFactory create(FeaturesModule module,
      Provider<PinCodeService> pinCodeServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // Same as calling the constructor; each call yields a separate factory sharing the given
    // providers.
    return new FeaturesModule_ProvidePinCodeFeatureFactory(module, pinCodeServiceProvider, resourceManagerProvider, inAppNotificationServiceProvider, analyticsServiceProvider);
  }

  public static PinCodeFeatureScope providePinCodeFeature(FeaturesModule instance,
      PinCodeService pinCodeService, ResourceManager resourceManager,
      InAppNotificationService inAppNotificationService, AnalyticsService analyticsService) {
    // Callers with ready instances can use this static path directly. The null check here throws a
    // NullPointerException if the module returns null for the scope.
    return Preconditions.checkNotNullFromProvides(instance.providePinCodeFeature(pinCodeService, resourceManager, inAppNotificationService, analyticsService));
  }
}
