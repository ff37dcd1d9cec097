/*
 * Supplies a BookingTripsStore to Dagger from CommonModule's providerBookingTripsStore, feeding it
 * six dependencies: AuthService, a ReviewRequester, persistent data, an ActivityHolder, the
 * AnalyticsService and the FeatureTogglingService. The constructor and create() only keep the
 * providers. get() resolves all six in argument order and passes them to the static helper, which
 * calls the module and throws NullPointerException on a null result. No store is kept here, so
 * each get() gives what a new module call returns.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_review.ReviewRequester;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.core.stores.BookingTripsStore;
import com.solvatec.data.services.AuthService;
import com.solvatec.utils.ActivityHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProviderBookingTripsStoreFactory implements Factory<BookingTripsStore> {
  private final CommonModule module;

  /**
   * AuthService is resolved first. When bound through its CommonModule factory, it pulls in the
   * persistent data, chat, stores, network, secure storage and PIN code services.
   */
  private final Provider<AuthService> authServiceProvider;

  private final Provider<ReviewRequester> reviewRequesterProvider;

  /**
   * Persistent data is passed to the module directly here. Through AnalyticsService's CommonModule
   * factory, it can be resolved again when that provider runs.
   */
  private final Provider<PersistentDataService> persistentDataServiceProvider;

  private final Provider<ActivityHolder> activityHolderProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  public CommonModule_ProviderBookingTripsStoreFactory(CommonModule module,
      Provider<AuthService> authServiceProvider,
      Provider<ReviewRequester> reviewRequesterProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<ActivityHolder> activityHolderProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
    this.reviewRequesterProvider = reviewRequesterProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.activityHolderProvider = activityHolderProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
  }

  @Override
  public BookingTripsStore get() {
    // If any provider throws, the later ones are not called and the module method never runs.
    return providerBookingTripsStore(module, authServiceProvider.get(), reviewRequesterProvider.get(), persistentDataServiceProvider.get(), activityHolderProvider.get(), analyticsServiceProvider.get(), featureTogglingServiceProvider.get());
  }

  public static CommonModule_ProviderBookingTripsStoreFactory create(CommonModule module,
      Provider<AuthService> authServiceProvider,
      Provider<ReviewRequester> reviewRequesterProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<ActivityHolder> activityHolderProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    return new CommonModule_ProviderBookingTripsStoreFactory(module, authServiceProvider, reviewRequesterProvider, persistentDataServiceProvider, activityHolderProvider, analyticsServiceProvider, featureTogglingServiceProvider);
  }

  /**
   * The parameter order mirrors the module method, and get() and create() use the same order.
   */
  public static BookingTripsStore providerBookingTripsStore(CommonModule instance,
      AuthService authService, ReviewRequester reviewRequester,
      PersistentDataService persistentDataService, ActivityHolder activityHolder,
      AnalyticsService analyticsService, FeatureTogglingService featureTogglingService) {
    return Preconditions.checkNotNullFromProvides(instance.providerBookingTripsStore(authService, reviewRequester, persistentDataService, activityHolder, analyticsService, featureTogglingService));
  }
}
