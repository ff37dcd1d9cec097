/*
 * Builds and holds the application's object graph with Dagger. Factory checks seven runtime inputs
 * and passes them, with seven new module objects, to AppComponentImpl, whose constructor wires
 * Provider fields in initialize, initialize2 and initialize3 without building any service.
 * Services wrapped in DoubleCheck are built on their first get() and then shared, while private
 * methods such as bookingFeatureApi() call a module provide method on every call, so feature APIs
 * and coordinator creators are assembled afresh each time. Two forwarding DelegateFactory
 * providers, for AuthService and WorkspaceService, let dependency cycles be wired before their
 * real providers exist.
 */
package com.solvatec.di.components;

import android.app.Application;
import android.content.Context;

import coil.ImageLoader;

import com.google.common.collect.ImmutableMap;
import com.solvatec.SolvatecApplication;
import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.chat.ChatService;
import com.solvatec.core.chat.impl.IntercomChatService;
import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.in_app_review.ReviewRequester;
import com.solvatec.core.in_app_update.GooglePlayInAppUpdateService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.core.network.VacationNetworkService;
import com.solvatec.core.network.common.HeaderInterceptor;
import com.solvatec.core.network.common.header.SolvatecNetworkHeaderFactory;
import com.solvatec.core.network.common.logger.AnalyticsNetworkLogger;
import com.solvatec.core.network.common.logger.CrashlyticsNetworkLogger;
import com.solvatec.core.network.common.logger.LogcatNetworkLogger;
import com.solvatec.core.network.common.logger.SolvatecNetworkLogger;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.core.signalr.SignalRService;
import com.solvatec.core.stores.BookingTripsStore;
import com.solvatec.core.stores.NewFeaturesService;
import com.solvatec.core.stores.PinCodeService;
import com.solvatec.core.workspace.WorkspaceService;
import com.solvatec.data.feature_toggling.providers.ToggleFeatureProvider;
import com.solvatec.data.network.SolvatecBearerTokenRefresher;
import com.solvatec.data.network.SolvatecBearerTokenRepository;
import com.solvatec.data.services.AuthService;
import com.solvatec.di.modules.CommonModule;
import com.solvatec.di.modules.CommonModule_ProvideActivityHolderFactory;
import com.solvatec.di.modules.CommonModule_ProvideApplicationFactory;
import com.solvatec.di.modules.CommonModule_ProvideChatServiceFactory;
import com.solvatec.di.modules.CommonModule_ProvideContextFactory;
import com.solvatec.di.modules.CommonModule_ProvideDeepLinkStoreFactory;
import com.solvatec.di.modules.CommonModule_ProvideDeviceVibrationFactory;
import com.solvatec.di.modules.CommonModule_ProvideGooglePlayInAppUpdateServiceFactory;
import com.solvatec.di.modules.CommonModule_ProvideNotificationServiceFactory;
import com.solvatec.di.modules.CommonModule_ProvidePinCodeServiceFactory;
import com.solvatec.di.modules.CommonModule_ProvideResourceManagerFactory;
import com.solvatec.di.modules.CommonModule_ProvideSolvatecStoreScopeFactory;
import com.solvatec.di.modules.CommonModule_ProvideTreeLoggerFactory;
import com.solvatec.di.modules.CommonModule_ProvideWorkspaceServiceFactory;
import com.solvatec.di.modules.CommonModule_ProviderAnalyticsServiceFactory;
import com.solvatec.di.modules.CommonModule_ProviderAuthServiceFactory;
import com.solvatec.di.modules.CommonModule_ProviderBookingStoreFactory;
import com.solvatec.di.modules.CommonModule_ProviderBookingTripsStoreFactory;
import com.solvatec.di.modules.CommonModule_ProviderInAppNotificationServiceFactory;
import com.solvatec.di.modules.CommonModule_ProviderNewFeatureStoreFactory;
import com.solvatec.di.modules.CommonModule_ProviderReviewRequesterFactory;
import com.solvatec.di.modules.CommonModule_ProviderSecureStoreServiceFactory;
import com.solvatec.di.modules.CommonModule_ProviderStoreServiceFactory;
import com.solvatec.di.modules.CommonModule_ProviderTripDetailsStoreFactory;
import com.solvatec.di.modules.CommonModule_ProviderTripsStoreFactory;
import com.solvatec.di.modules.ComponentsModule;
import com.solvatec.di.modules.ComponentsModule_ProvideAirCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideAuthCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideBookingCoordinatorDependenciesFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideContactsCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideExpenseApprovalCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideExpenseCreateCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideExpensesCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideFavoriteCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideHotelCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideHotelInfoCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideMainCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvidePinCodeCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideProfileCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideRootCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideSwAeroexpressCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideTaxiCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideTrainCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideTransferCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_ProvideTripsCoordinatorCreatorFactory;
import com.solvatec.di.modules.ComponentsModule_SolvatecHomeCoordinatorCreatorFactory;
import com.solvatec.di.modules.FeatureTogglingModule;
import com.solvatec.di.modules.FeatureTogglingModule_ProvideFeatureToggleProviderFactory;
import com.solvatec.di.modules.FeatureTogglingModule_ProvideFeatureTogglingServiceFactory;
import com.solvatec.di.modules.FeaturesModule;
import com.solvatec.di.modules.FeaturesModule_ProvideAeroexpressFeatureScopeFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideAirFeatureApiFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideAirFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideApprovalsFeatureScopeFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideAuthFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideBookingFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideContactsFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideDebugPanelFeatureScopeFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideEmployeesFeatureScopeFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideExpenseCreateFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideExpenseDetailApproveFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideExpenseDetailFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideExpenseDetailHistoryFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideExpenseFilesFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideExpenseFilterFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideExpenseListFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideExpenseScannerFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideFavoriteFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideHomeFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideHotelFeatureScopeFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideMainFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvidePinCodeFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideProfileFeatureScopeFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideSwAeroexpressFeatureApiFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTaxiSearchFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTrainDetailFeatureApiFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTrainFilterFeatureApiFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTrainListFeatureApiFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTrainPlaceFeatureApiFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTrainSearchFeatureApiFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTransferFeatureScopeFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTravelViolationFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTripDetailFeatureFactory;
import com.solvatec.di.modules.FeaturesModule_ProvideTripsFeatureScopeFactory;
import com.solvatec.di.modules.NetworkModule;
import com.solvatec.di.modules.NetworkModule_ProvideAnalyticsNetworkLoggerFactory;
import com.solvatec.di.modules.NetworkModule_ProvideCrashlyticsNetworkLoggerFactory;
import com.solvatec.di.modules.NetworkModule_ProvideLogcatNetworkLoggerFactory;
import com.solvatec.di.modules.NetworkModule_ProvideNetworkConfigFactory;
import com.solvatec.di.modules.NetworkModule_ProvideNetworkInspectPluginFactory;
import com.solvatec.di.modules.NetworkModule_ProvideSolvatecNetworkHeaderFactoryFactory;
import com.solvatec.di.modules.NetworkModule_ProvideSolvatecNetworkLoggerFactory;
import com.solvatec.di.modules.SolvatecNetworkModule;
import com.solvatec.di.modules.SolvatecNetworkModule_ProvideBearerTokenRefresherFactory;
import com.solvatec.di.modules.SolvatecNetworkModule_ProvideBearerTokenRepositoryFactory;
import com.solvatec.di.modules.SolvatecNetworkModule_ProvideHeaderInterceptorFactory;
import com.solvatec.di.modules.SolvatecNetworkModule_ProvideSolvatecNetworkServiceFactory;
import com.solvatec.di.modules.SolvatecNetworkModule_ProvideStgNetworkServiceFactory;
import com.solvatec.di.modules.SolvatecNetworkModule_ProviderCoilImageLoaderFactory;
import com.solvatec.di.modules.SolvatecNetworkModule_ProviderDynamicBaseUrlProviderFactory;
import com.solvatec.di.modules.SolvatecNetworkModule_ProviderNetworkBaseUrlProviderFactory;
import com.solvatec.di.modules.SolvatecNetworkModule_ProviderSignalRServiceFactory;
import com.solvatec.di.modules.VacationNetworkModule;
import com.solvatec.di.modules.VacationNetworkModule_ProvideVacationBearerTokenRefresherFactory;
import com.solvatec.di.modules.VacationNetworkModule_ProvideVacationBearerTokenRepositoryFactory;
import com.solvatec.di.modules.VacationNetworkModule_ProvideVacationNetworkServiceFactory;
import com.solvatec.expense_files.ExpenseFilesFeatureApi;
import com.solvatec.feature.aeroexpress_search.AeroexpressFeatureScope;
import com.solvatec.feature.air_search.OldAirFeatureScope;
import com.solvatec.feature.approvals.ApprovalsFeatureScope;
import com.solvatec.feature.auth.AuthFeatureApi;
import com.solvatec.feature.booking.BookingFeatureApi;
import com.solvatec.feature.booking.BookingStore;
import com.solvatec.feature.debug_panel.DebugPanelFeatureScope;
import com.solvatec.feature.debug_panel.main.store.DebugPanelApplication;
import com.solvatec.feature.debug_panel.main.store.DebugPanelEnvironments;
import com.solvatec.feature.employees.EmployeesFeatureScope;
import com.solvatec.feature.expense_create.ExpenseCreateFeatureApi;
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi;
import com.solvatec.feature.expense_detail_approve.ExpenseDetailApproveFeatureApi;
import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi;
import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi;
import com.solvatec.feature.expense_list.ExpenseListFeatureApi;
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi;
import com.solvatec.feature.favorite.FavoriteFeatureApi;
import com.solvatec.feature.hotel.HotelFeatureScope;
import com.solvatec.feature.main.MainFeatureApi;
import com.solvatec.feature.profile.ProfileFeatureScope;
import com.solvatec.feature.sw_aeroexpress_search.AeroexpressFeatureApi;
import com.solvatec.feature.taxi_search.TaxiSearchFeatureApi;
import com.solvatec.feature.train_detail.TrainDetailFeatureApi;
import com.solvatec.feature.train_filter.TrainFilterFeatureApi;
import com.solvatec.feature.train_list.TrainListFeatureApi;
import com.solvatec.feature.train_place.TrainPlaceFeatureApi;
import com.solvatec.feature.train_search.TrainSearchFeatureApi;
import com.solvatec.feature.transfer.TransferFeatureScope;
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope;
import com.solvatec.feature.trips.TripsFeatureScope;
import com.solvatec.feature.trips.common.store.DetailTripStore;
import com.solvatec.feature.trips.common.store.TripsStore;
import com.solvatec.presentation.coordinators.auth.AuthCoordinator;
import com.solvatec.presentation.coordinators.home.SolvatecHomeCoordinator;
import com.solvatec.presentation.coordinators.home.aeroexpress.AeroexpressCoordinator;
import com.solvatec.presentation.coordinators.home.air.AirCoordinator;
import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator;
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator;
import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator;
import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator;
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator;
import com.solvatec.presentation.coordinators.home.main.MainCoordinator;
import com.solvatec.presentation.coordinators.home.main.expenses.ExpenseCreateCoordinator;
import com.solvatec.presentation.coordinators.home.profile.ProfileCoordinator;
import com.solvatec.presentation.coordinators.home.profile.approval.ExpenseApprovalCoordinator;
import com.solvatec.presentation.coordinators.home.taxi.TaxiCoordinator;
import com.solvatec.presentation.coordinators.home.train.TrainCoordinator;
import com.solvatec.presentation.coordinators.home.transfer.TransferCoordinator;
import com.solvatec.presentation.coordinators.home.travel.expenses.ExpensesCoordinator;
import com.solvatec.presentation.coordinators.home.travel.trips.TripsCoordinator;
import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator;
import com.solvatec.presentation.coordinators.root.RootCoordinator;
import com.solvatec.security_store.SecureStoreService;
import com.solvatec.services.NotificationService;
import com.solvatec.travelpolicy.violation.message.TravelPolicyViolationApi;
import com.solvatec.utils.ActivityHolder;
import com.solvatec.vacation.network.VacationBearerTokenRefresher;
import com.solvatec.vacation.network.VacationBearerTokenRepository;

import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import stg.coordinator.NavigationCoordinatorCreator;
import stg.coordinator.NavigationCoordinatorWithParamsCreator;
import stg.design.components.wrappers.VibrationManager;
import stg.network.DefaultNetworkService;
import stg.network.inspector.NetworkInspectorPlugin;
import stg.presentation.resource.ResourceManager;

import timber.log.Timber;

import today.solvatec.air_search.AirSearchFeatureScope;
import today.solvatec.core.entity_store.SolvatecStoresScope;
import today.solvatec.feature.pin_code.PinCodeFeatureScope;

/**
 * Holds only the static factory() entry point; the private constructor below keeps the outer class
 * from being instantiated, so every component comes from Factory.create.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  /**
   * Returns a new factory for {@link AppComponent}.
   */
  public static AppComponent.Factory factory() {
    // Each call returns a new Factory, and each create() on it makes a separate AppComponentImpl
    // with its own set of DoubleCheck providers, so singletons are per component, not per process.
    return new Factory();
  }

  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(SolvatecApplication application, NetworkService.Config networkConfig,
        NetworkService.BaseUrlProvider.Static base, AnalyticsService.Config analyticConfig,
        IntercomChatService.Configuration configuration,
        DebugPanelEnvironments debugPanelEnvironments,
        DebugPanelApplication debugPanelApplicationInfo) {
      // Every argument is checked before any module or provider is made, so a null input throws
      // NullPointerException here at creation time rather than later inside some provider's get()
      // deep in the graph.
      Preconditions.checkNotNull(application);
      Preconditions.checkNotNull(networkConfig);
      Preconditions.checkNotNull(base);
      Preconditions.checkNotNull(analyticConfig);
      Preconditions.checkNotNull(configuration);
      Preconditions.checkNotNull(debugPanelEnvironments);
      Preconditions.checkNotNull(debugPanelApplicationInfo);
      // All seven modules are made with no-argument constructors, so a caller can supply only the
      // seven runtime inputs, never a module instance. The argument order must match the
      // AppComponentImpl constructor parameter list exactly.
      return new AppComponentImpl(new CommonModule(), new NetworkModule(), new SolvatecNetworkModule(), new VacationNetworkModule(), new FeatureTogglingModule(), new FeaturesModule(), new ComponentsModule(), application, networkConfig, base, analyticConfig, configuration, debugPanelEnvironments, debugPanelApplicationInfo);
    }
  }

  /**
   * Owns every provider for one component. The final fields keep the modules and raw inputs that
   * the unscoped private methods pass straight to module provide methods; the Provider fields are
   * assigned once during construction and read lazily afterwards.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final SolvatecNetworkModule solvatecNetworkModule;

    /**
     * The raw application is passed directly to several provide methods (debug panel, train place,
     * expense files, expense list, image loader, context), while applicationProvider wraps the
     * same object for the provider graph.
     */
    private final SolvatecApplication application;

    private final ComponentsModule componentsModule;

    private final FeaturesModule featuresModule;

    /**
     * These two debug panel inputs and analyticConfig below reach only debugPanelFeatureScope() as
     * raw values; analyticConfig also reaches the analytics service through
     * analyticConfigProvider.
     */
    private final DebugPanelApplication debugPanelApplicationInfo;

    private final DebugPanelEnvironments debugPanelEnvironments;

    private final AnalyticsService.Config analyticConfig;

    private final CommonModule commonModule;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * Provider fields are non-final because the initialize methods assign them rather than the
     * constructor body; in the shown code none is reassigned after construction, and a read before
     * the constructor returns would see null or a DelegateFactory with no delegate.
     */
    private Provider<DeepLinkStore> provideDeepLinkStoreProvider;

    private Provider<Timber.Tree> provideTreeLoggerProvider;

    private Provider<HeaderInterceptor> provideHeaderInterceptorProvider;

    private Provider<InAppNotificationService> providerInAppNotificationServiceProvider;

    /**
     * Assigned inside the nested expression that wires the in-app notification provider in
     * initialize, together with the context and vibration providers, rather than on a line of its
     * own.
     */
    private Provider<SolvatecApplication> applicationProvider;

    private Provider<DebugPanelEnvironments> debugPanelEnvironmentsProvider;

    private Provider<NetworkService.Config> networkConfigProvider;

    private Provider<AnalyticsService.Config> analyticConfigProvider;

    private Provider<IntercomChatService.Configuration> intercomChatServiceConfigProvider;

    /**
     * Unscoped: each get() asks CommonModule for a Context derived from the application again. The
     * private context() method calls the same module method without going through this provider.
     */
    private Provider<Context> provideContextProvider;

    private Provider<AnalyticsService> providerAnalyticsServiceProvider;

    /**
     * Wraps the Static base url provider passed to create; it feeds the store service and,
     * combined with the dynamic provider, the network base url provider.
     */
    private Provider<NetworkService.BaseUrlProvider.Static> networkUrlProvider;

    private Provider<NetworkService.BaseUrlProvider.Dynamic> providerDynamicBaseUrlProvider;

    private Provider<PersistentDataService> providerStoreServiceProvider;

    /**
     * Holds the DelegateFactory created in initialize, not a DoubleCheck directly; the DoubleCheck
     * becomes its delegate in initialize2, which is how the AuthService and network service cycle
     * is closed.
     */
    private Provider<AuthService> providerAuthServiceProvider;

    private Provider<NetworkService.BaseUrlProvider> providerNetworkBaseUrlProvider;

    /**
     * The Solvatec NetworkService, read by AuthService, the feature toggle provider, the workspace
     * service, the stores and many feature methods. Compare provideStgNetworkServiceProvider, a
     * different type from stg.network.
     */
    private Provider<NetworkService> provideSolvatecNetworkServiceProvider;

    private Provider<AnalyticsNetworkLogger> provideAnalyticsNetworkLoggerProvider;

    private Provider<CrashlyticsNetworkLogger> provideCrashlyticsNetworkLoggerProvider;

    private Provider<LogcatNetworkLogger> provideLogcatNetworkLoggerProvider;

    private Provider<SolvatecNetworkLogger> provideSolvatecNetworkLoggerProvider;

    private Provider<Application> provideApplicationProvider;

    private Provider<NetworkInspectorPlugin> provideNetworkInspectPluginProvider;

    /**
     * Unscoped: each get() calls the module again with the combined base url provider and the
     * network config, so the vacation and stg network services each trigger their own call when
     * they are first built.
     */
    private Provider<DefaultNetworkService.Config> provideNetworkConfigProvider;

    private Provider<SolvatecBearerTokenRepository> provideBearerTokenRepositoryProvider;

    private Provider<SolvatecBearerTokenRefresher> provideBearerTokenRefresherProvider;

    private Provider<SolvatecNetworkHeaderFactory> provideSolvatecNetworkHeaderFactoryProvider;

    /**
     * This is the stg.network NetworkService, not the Solvatec NetworkService above. It is built
     * from DefaultNetworkService.Config and the Solvatec bearer token pair. The transfer scope,
     * the store scope and SignalR read this one.
     */
    private Provider<stg.network.NetworkService> provideStgNetworkServiceProvider;

    private Provider<SolvatecStoresScope> provideSolvatecStoreScopeProvider;

    private Provider<VacationBearerTokenRepository> provideVacationBearerTokenRepositoryProvider;

    private Provider<VacationBearerTokenRefresher> provideVacationBearerTokenRefresherProvider;

    private Provider<SecureStoreService> providerSecureStoreServiceProvider;

    private Provider<GooglePlayInAppUpdateService> provideGooglePlayInAppUpdateServiceProvider;

    private Provider<VibrationManager> provideDeviceVibrationProvider;

    /**
     * Also a DelegateFactory, created inline in initialize while wiring the vacation token
     * refresher and given its real provider in initialize2.
     */
    private Provider<WorkspaceService> provideWorkspaceServiceProvider;

    private Provider<VacationNetworkService> provideVacationNetworkServiceProvider;

    private Provider<FeatureTogglingService> provideFeatureTogglingServiceProvider;

    private Provider<ToggleFeatureProvider> provideFeatureToggleProvider;

    private Provider<ChatService> provideChatServiceProvider;

    private Provider<ActivityHolder> provideActivityHolderProvider;

    private Provider<ResourceManager> provideResourceManagerProvider;

    private Provider<PinCodeService> providePinCodeServiceProvider;

    private Provider<ReviewRequester> providerReviewRequesterProvider;

    private Provider<BookingTripsStore> providerBookingTripsStoreProvider;

    private Provider<BookingStore> providerBookingStoreProvider;

    private Provider<SignalRService> providerSignalRServiceProvider;

    private Provider<TripsStore> providerTripsStoreProvider;

    private Provider<DetailTripStore> providerTripDetailsStoreProvider;

    private Provider<NewFeaturesService> providerNewFeatureStoreProvider;

    private Provider<NotificationService> provideNotificationServiceProvider;

    /**
     * The three initialize calls must run in this order. Each create() captures the provider
     * objects held in fields at that moment, so initialize2 relies on fields set by initialize,
     * such as provideAnalyticsNetworkLoggerProvider, and initialize3 on applicationProvider and
     * providerStoreServiceProvider. No service object is built during construction.
     */
    private AppComponentImpl(CommonModule commonModuleParam,
        NetworkModule networkModuleParam, SolvatecNetworkModule solvatecNetworkModuleParam,
        VacationNetworkModule vacationNetworkModuleParam,
        FeatureTogglingModule featureTogglingModuleParam, FeaturesModule featuresModuleParam,
        ComponentsModule componentsModuleParam, SolvatecApplication applicationParam,
        NetworkService.Config networkConfigParam, NetworkService.BaseUrlProvider.Static baseParam,
        AnalyticsService.Config analyticConfigParam,
        IntercomChatService.Configuration configurationParam,
        DebugPanelEnvironments debugPanelEnvironmentsParam,
        DebugPanelApplication debugPanelApplicationInfoParam) {
      this.solvatecNetworkModule = solvatecNetworkModuleParam;
      this.application = applicationParam;
      this.componentsModule = componentsModuleParam;
      this.featuresModule = featuresModuleParam;
      this.debugPanelApplicationInfo = debugPanelApplicationInfoParam;
      this.debugPanelEnvironments = debugPanelEnvironmentsParam;
      this.analyticConfig = analyticConfigParam;
      this.commonModule = commonModuleParam;
      initialize(commonModuleParam, networkModuleParam, solvatecNetworkModuleParam, vacationNetworkModuleParam, featureTogglingModuleParam, featuresModuleParam, componentsModuleParam, applicationParam, networkConfigParam, baseParam, analyticConfigParam, configurationParam, debugPanelEnvironmentsParam, debugPanelApplicationInfoParam);
      // Both DelegateFactory instances receive their delegates inside initialize2, so any get()
      // reaching AuthService or WorkspaceService would fail until this call returns; nothing in
      // the constructor calls get(), so no such read happens.
      initialize2(commonModuleParam, networkModuleParam, solvatecNetworkModuleParam, vacationNetworkModuleParam, featureTogglingModuleParam, featuresModuleParam, componentsModuleParam, applicationParam, networkConfigParam, baseParam, analyticConfigParam, configurationParam, debugPanelEnvironmentsParam, debugPanelApplicationInfoParam);
      initialize3(commonModuleParam, networkModuleParam, solvatecNetworkModuleParam, vacationNetworkModuleParam, featureTogglingModuleParam, featuresModuleParam, componentsModuleParam, applicationParam, networkConfigParam, baseParam, analyticConfigParam, configurationParam, debugPanelEnvironmentsParam, debugPanelApplicationInfoParam);

    }

    /**
     * Both maps passed to the injector are empty, so it has no injector factory bound for any
     * class. A new injector is made on each call, and the only caller is
     * injectSolvatecApplication.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(ImmutableMap.of(), ImmutableMap.of());
    }

    private DebugPanelFeatureScope debugPanelFeatureScope() {
      // Mixes shared services fetched through get() with the raw debug panel info, environments
      // and analytics config kept as fields. Its only caller is rootCoordinatorCreator(), so each
      // root creator gets its own debug panel scope.
      return FeaturesModule_ProvideDebugPanelFeatureScopeFactory.provideDebugPanelFeatureScope(featuresModule, application, providerInAppNotificationServiceProvider.get(), providerStoreServiceProvider.get(), provideFeatureTogglingServiceProvider.get(), provideResourceManagerProvider.get(), debugPanelApplicationInfo, debugPanelEnvironments, analyticConfig, provideSolvatecStoreScopeProvider.get());
    }

    private AuthFeatureApi authFeatureApi() {
      // Each call invokes the module method again with the shared resource manager, Solvatec
      // network service, store service and analytics; the auth coordinator creator is the only
      // reader.
      return FeaturesModule_ProvideAuthFeatureFactory.provideAuthFeature(featuresModule, provideResourceManagerProvider.get(), provideSolvatecNetworkServiceProvider.get(), providerStoreServiceProvider.get(), providerAnalyticsServiceProvider.get());
    }

    private NavigationCoordinatorCreator<AuthCoordinator> navigationCoordinatorCreatorOfAuthCoordinator() {
      // Calls get() on the AuthService DelegateFactory, so like every coordinator method here it
      // works only after construction has set the delegate. authFeatureApi() runs anew on every
      // call.
      return ComponentsModule_ProvideAuthCoordinatorCreatorFactory.provideAuthCoordinatorCreator(componentsModule, providerAuthServiceProvider.get(), authFeatureApi(), provideDeepLinkStoreProvider.get());
    }

    private BookingFeatureApi bookingFeatureApi() {
      // Reached from dependencies(), both hotel coordinator creators and the trips coordinator
      // creator, so one rootCoordinatorCreator() call invokes this provide method many times; only
      // the services passed in are shared between the results.
      return FeaturesModule_ProvideBookingFeatureFactory.provideBookingFeature(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), providerInAppNotificationServiceProvider.get(), providerBookingStoreProvider.get(), provideFeatureTogglingServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private HotelFeatureScope hotelFeatureScope() {
      // The first call in a component triggers SignalR's DoubleCheck, which in turn builds the
      // workspace, store scope, toggling and stg network services if they do not exist yet.
      return FeaturesModule_ProvideHotelFeatureScopeFactory.provideHotelFeatureScope(featuresModule, provideSolvatecNetworkServiceProvider.get(), providerSignalRServiceProvider.get(), provideResourceManagerProvider.get(), providerInAppNotificationServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideSolvatecStoreScopeProvider.get(), provideFeatureTogglingServiceProvider.get());
    }

    private TravelPolicyViolationApi travelPolicyViolationApi() {
      return FeaturesModule_ProvideTravelViolationFeatureFactory.provideTravelViolationFeature(featuresModule, provideResourceManagerProvider.get(), provideSolvatecNetworkServiceProvider.get(), providerInAppNotificationServiceProvider.get(), providerAnalyticsServiceProvider.get());
    }

    private BookingCoordinator.Dependencies dependencies() {
      // BookingCoordinator.Dependencies combines the booking API, hotel scope and travel policy
      // API with shared stores and services. Both the profile and home coordinator creators call
      // this, so each receives its own Dependencies object.
      return ComponentsModule_ProvideBookingCoordinatorDependenciesFactory.provideBookingCoordinatorDependencies(componentsModule, bookingFeatureApi(), hotelFeatureScope(), travelPolicyViolationApi(), provideDeepLinkStoreProvider.get(), providerBookingStoreProvider.get(), provideChatServiceProvider.get(), provideFeatureTogglingServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private MainFeatureApi mainFeatureApi() {
      return FeaturesModule_ProvideMainFeatureFactory.provideMainFeature(featuresModule, providerAnalyticsServiceProvider.get());
    }

    private OldAirFeatureScope oldAirFeatureScope() {
      // The module method named provideAirFeatureApi returns OldAirFeatureScope, read by the
      // favorite and main creators; the AirSearchFeatureScope used by the air coordinator comes
      // from provideAirFeature instead.
      return FeaturesModule_ProvideAirFeatureApiFactory.provideAirFeatureApi(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), providerAnalyticsServiceProvider.get(), providerInAppNotificationServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private AeroexpressFeatureScope aeroexpressFeatureScope() {
      // AeroexpressFeatureScope from the aeroexpress_search package goes straight to the main
      // coordinator creator, while AeroexpressFeatureApi below, from sw_aeroexpress_search, feeds
      // the aeroexpress coordinator creator; the two take the same four services in different
      // order.
      return FeaturesModule_ProvideAeroexpressFeatureScopeFactory.provideAeroexpressFeatureScope(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), providerAnalyticsServiceProvider.get(), providerInAppNotificationServiceProvider.get());
    }

    private AeroexpressFeatureApi aeroexpressFeatureApi() {
      return FeaturesModule_ProvideSwAeroexpressFeatureApiFactory.provideSwAeroexpressFeatureApi(featuresModule, provideResourceManagerProvider.get(), provideSolvatecNetworkServiceProvider.get(), providerAnalyticsServiceProvider.get(), providerInAppNotificationServiceProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params> navigationCoordinatorWithParamsCreatorOfAeroexpressCoordinatorAndParams() {
      // Wraps a fresh AeroexpressFeatureApi in a creator that takes AeroexpressCoordinator.Params;
      // the main coordinator creator is its only caller.
      return ComponentsModule_ProvideSwAeroexpressCoordinatorCreatorFactory.provideSwAeroexpressCoordinatorCreator(componentsModule, aeroexpressFeatureApi());
    }

    private FavoriteFeatureApi favoriteFeatureApi() {
      // Favorite also reads toggling, unlike the train search and list APIs below, which need no
      // notification or toggling service.
      return FeaturesModule_ProvideFavoriteFeatureFactory.provideFavoriteFeature(featuresModule, provideResourceManagerProvider.get(), provideSolvatecNetworkServiceProvider.get(), providerInAppNotificationServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideFeatureTogglingServiceProvider.get());
    }

    private TrainSearchFeatureApi trainSearchFeatureApi() {
      return FeaturesModule_ProvideTrainSearchFeatureApiFactory.provideTrainSearchFeatureApi(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), providerAnalyticsServiceProvider.get());
    }

    private TrainListFeatureApi trainListFeatureApi() {
      return FeaturesModule_ProvideTrainListFeatureApiFactory.provideTrainListFeatureApi(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), providerAnalyticsServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private TrainFilterFeatureApi trainFilterFeatureApi() {
      return FeaturesModule_ProvideTrainFilterFeatureApiFactory.provideTrainFilterFeatureApi(featuresModule, provideResourceManagerProvider.get(), providerAnalyticsServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private TrainDetailFeatureApi trainDetailFeatureApi() {
      return FeaturesModule_ProvideTrainDetailFeatureApiFactory.provideTrainDetailFeatureApi(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), providerAnalyticsServiceProvider.get(), providerInAppNotificationServiceProvider.get());
    }

    private TrainPlaceFeatureApi trainPlaceFeatureApi() {
      // Takes the raw application instead of a provider, alongside the Solvatec network service
      // and resource manager; the expense files and expense list APIs receive the application the
      // same way.
      return FeaturesModule_ProvideTrainPlaceFeatureApiFactory.provideTrainPlaceFeatureApi(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), application);
    }

    private NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params> navigationCoordinatorWithParamsCreatorOfTrainCoordinatorAndParams() {
      // Builds all five train APIs anew on each call. This creator is reached from both the
      // favorite and main coordinator creators, so a single main creator call builds the train
      // APIs twice.
      return ComponentsModule_ProvideTrainCoordinatorCreatorFactory.provideTrainCoordinatorCreator(componentsModule, trainSearchFeatureApi(), trainListFeatureApi(), trainFilterFeatureApi(), trainDetailFeatureApi(), trainPlaceFeatureApi());
    }

    private NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params> navigationCoordinatorWithParamsCreatorOfHotelCoordinatorAndParams() {
      // The hotel coordinator creator adds the booking store and toggling service to the hotel
      // scope, booking API and deep-link store that the hotel info creator below also receives.
      return ComponentsModule_ProvideHotelCoordinatorCreatorFactory.provideHotelCoordinatorCreator(componentsModule, hotelFeatureScope(), bookingFeatureApi(), provideDeepLinkStoreProvider.get(), providerBookingStoreProvider.get(), provideFeatureTogglingServiceProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params> navigationCoordinatorWithParamsCreatorOfHotelInfoCoordinatorAndParams() {
      // Reached from favorite, trips, profile and home creators, so one root creator call builds
      // several hotel info creators, each with its own hotel scope and booking API.
      return ComponentsModule_ProvideHotelInfoCreatorFactory.provideHotelInfoCreator(componentsModule, hotelFeatureScope(), bookingFeatureApi(), provideDeepLinkStoreProvider.get());
    }

    private AirSearchFeatureScope airSearchFeatureScope() {
      return FeaturesModule_ProvideAirFeatureFactory.provideAirFeature(featuresModule, provideResourceManagerProvider.get(), provideSolvatecNetworkServiceProvider.get(), providerInAppNotificationServiceProvider.get(), provideSolvatecStoreScopeProvider.get(), providerAnalyticsServiceProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params> navigationCoordinatorWithParamsCreatorOfAirCoordinatorAndParams() {
      // Uses AirSearchFeatureScope, not OldAirFeatureScope, together with the shared booking
      // store.
      return ComponentsModule_ProvideAirCoordinatorCreatorFactory.provideAirCoordinatorCreator(componentsModule, airSearchFeatureScope(), providerBookingStoreProvider.get());
    }

    private TransferFeatureScope transferFeatureScope() {
      // Transfer is the only feature scope here that receives the stg.network service rather than
      // the Solvatec NetworkService.
      return FeaturesModule_ProvideTransferFeatureScopeFactory.provideTransferFeatureScope(featuresModule, provideStgNetworkServiceProvider.get(), providerAnalyticsServiceProvider.get(), providerBookingStoreProvider.get(), provideResourceManagerProvider.get(), provideSolvatecStoreScopeProvider.get(), providerInAppNotificationServiceProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params> navigationCoordinatorWithParamsCreatorOfTransferCoordinatorAndParams() {
      // Wraps a fresh TransferFeatureScope; the favorite and main creators each call this, so the
      // transfer scope is built more than once per main creator call.
      return ComponentsModule_ProvideTransferCoordinatorCreatorFactory.provideTransferCoordinatorCreator(componentsModule, transferFeatureScope());
    }

    private NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params> navigationCoordinatorWithParamsCreatorOfFavoriteCoordinatorAndParams() {
      // Assembles five nested creators (train, hotel, hotel info, air, transfer) plus the old air
      // scope and favorite API, all fresh on each call. The main and profile creators both call
      // this, so the whole subtree is built twice per home creator call.
      return ComponentsModule_ProvideFavoriteCoordinatorCreatorFactory.provideFavoriteCoordinatorCreator(componentsModule, providerBookingStoreProvider.get(), oldAirFeatureScope(), favoriteFeatureApi(), providerAnalyticsServiceProvider.get(), navigationCoordinatorWithParamsCreatorOfTrainCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfHotelCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfHotelInfoCoordinatorAndParams(), provideFeatureTogglingServiceProvider.get(), navigationCoordinatorWithParamsCreatorOfAirCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfTransferCoordinatorAndParams());
    }

    private TaxiSearchFeatureApi taxiSearchFeatureApi() {
      return FeaturesModule_ProvideTaxiSearchFeatureFactory.provideTaxiSearchFeature(featuresModule, provideResourceManagerProvider.get(), provideFeatureTogglingServiceProvider.get(), providerInAppNotificationServiceProvider.get(), provideSolvatecNetworkServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params> navigationCoordinatorWithParamsCreatorOfTaxiCoordinatorAndParams() {
      // Combines the shared booking store and deep-link store with a fresh taxi search API; the
      // main coordinator creator is its only caller.
      return ComponentsModule_ProvideTaxiCoordinatorCreatorFactory.provideTaxiCoordinatorCreator(componentsModule, providerBookingStoreProvider.get(), taxiSearchFeatureApi(), provideDeepLinkStoreProvider.get());
    }

    private ExpenseScannerFeatureApi expenseScannerFeatureApi() {
      // The scanner, detail, history and files APIs are shared in kind by the expense create,
      // expenses and expense approval creators, yet each creator call gets its own instances
      // because none of these methods is scoped.
      return FeaturesModule_ProvideExpenseScannerFeatureFactory.provideExpenseScannerFeature(featuresModule, provideSolvatecNetworkServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideResourceManagerProvider.get());
    }

    private ExpenseCreateFeatureApi expenseCreateFeatureApi() {
      return FeaturesModule_ProvideExpenseCreateFeatureFactory.provideExpenseCreateFeature(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get());
    }

    private ExpenseDetailFeatureApi expenseDetailFeatureApi() {
      return FeaturesModule_ProvideExpenseDetailFeatureFactory.provideExpenseDetailFeature(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideFeatureTogglingServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideResourceManagerProvider.get(), providerInAppNotificationServiceProvider.get());
    }

    private ExpenseDetailHistoryFeatureApi expenseDetailHistoryFeatureApi() {
      return FeaturesModule_ProvideExpenseDetailHistoryFeatureFactory.provideExpenseDetailHistoryFeature(featuresModule, provideResourceManagerProvider.get());
    }

    private ExpenseDetailApproveFeatureApi expenseDetailApproveFeatureApi() {
      return FeaturesModule_ProvideExpenseDetailApproveFeatureFactory.provideExpenseDetailApproveFeature(featuresModule, provideResourceManagerProvider.get());
    }

    private ExpenseFilesFeatureApi expenseFilesFeatureApi() {
      return FeaturesModule_ProvideExpenseFilesFeatureFactory.provideExpenseFilesFeature(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), application);
    }

    private NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params> navigationCoordinatorWithParamsCreatorOfExpenseCreateCoordinatorAndParams() {
      // Uses six expense APIs; compared with the expenses creator it lacks the list and filter
      // APIs, and compared with the approval creator it adds create and approve.
      return ComponentsModule_ProvideExpenseCreateCoordinatorCreatorFactory.provideExpenseCreateCoordinatorCreator(componentsModule, expenseScannerFeatureApi(), expenseCreateFeatureApi(), expenseDetailFeatureApi(), expenseDetailHistoryFeatureApi(), expenseDetailApproveFeatureApi(), expenseFilesFeatureApi(), providerInAppNotificationServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params> navigationCoordinatorWithParamsCreatorOfContactsCoordinatorAndParams() {
      // ContactsFeature comes from a module method that takes only the module, so it receives no
      // services of its own; the creator receives deep links, chat, analytics and the store scope.
      return ComponentsModule_ProvideContactsCoordinatorCreatorFactory.provideContactsCoordinatorCreator(componentsModule, provideDeepLinkStoreProvider.get(), provideChatServiceProvider.get(), FeaturesModule_ProvideContactsFeatureFactory.provideContactsFeature(featuresModule), providerAnalyticsServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private NavigationCoordinatorCreator<MainCoordinator> navigationCoordinatorCreatorOfMainCoordinator() {
      // The main creator takes nine nested creators: aeroexpress, favorite, train, taxi, expense
      // create, hotel, air, contacts and transfer. Train, hotel, air and transfer are also built
      // inside the favorite creator, so each of them is assembled twice per call.
      return ComponentsModule_ProvideMainCoordinatorCreatorFactory.provideMainCoordinatorCreator(componentsModule, provideFeatureTogglingServiceProvider.get(), provideChatServiceProvider.get(), providerBookingStoreProvider.get(), mainFeatureApi(), oldAirFeatureScope(), aeroexpressFeatureScope(), provideSolvatecStoreScopeProvider.get(), navigationCoordinatorWithParamsCreatorOfAeroexpressCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfFavoriteCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfTrainCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfTaxiCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfExpenseCreateCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfHotelCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfAirCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfContactsCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfTransferCoordinatorAndParams(), provideWorkspaceServiceProvider.get(), providerStoreServiceProvider.get());
    }

    private Context context() {
      // Unscoped context for tripsFeatureScope only; the other Context readers (vibration, secure
      // store, pin code) use provideContextProvider, which calls the same module method.
      return CommonModule_ProvideContextFactory.provideContext(commonModule, application);
    }

    private TripsFeatureScope tripsFeatureScope() {
      // Passes providerTripsStoreProvider itself rather than its get() result, unlike the trip
      // details store next to it, so the TripsStore is built only when the trips scope first asks
      // the provider for it.
      return FeaturesModule_ProvideTripsFeatureScopeFactory.provideTripsFeatureScope(featuresModule, provideSolvatecNetworkServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideResourceManagerProvider.get(), providerTripsStoreProvider, providerTripDetailsStoreProvider.get(), providerInAppNotificationServiceProvider.get(), context(), provideFeatureTogglingServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private TripDetailsFeatureScope tripDetailsFeatureScope() {
      return FeaturesModule_ProvideTripDetailFeatureFactory.provideTripDetailFeature(featuresModule, provideSolvatecNetworkServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideFeatureTogglingServiceProvider.get(), provideResourceManagerProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params> navigationCoordinatorWithParamsCreatorOfTripsCoordinatorAndParams() {
      // Besides the trips and trip details scopes, this creator reuses a fresh booking API and
      // hotel info creator, so opening trips pulls in part of the booking subtree.
      return ComponentsModule_ProvideTripsCoordinatorCreatorFactory.provideTripsCoordinatorCreator(componentsModule, tripsFeatureScope(), tripDetailsFeatureScope(), provideFeatureTogglingServiceProvider.get(), bookingFeatureApi(), navigationCoordinatorWithParamsCreatorOfHotelInfoCoordinatorAndParams(), provideDeepLinkStoreProvider.get());
    }

    private ExpenseListFeatureApi expenseListFeatureApi() {
      // The expense list API is the only expense API that also takes the raw application, toggling
      // and analytics together.
      return FeaturesModule_ProvideExpenseListFeatureFactory.provideExpenseListFeature(featuresModule, application, provideSolvatecNetworkServiceProvider.get(), provideFeatureTogglingServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideResourceManagerProvider.get());
    }

    private ExpenseFilterFeatureApi expenseFilterFeatureApi() {
      return FeaturesModule_ProvideExpenseFilterFeatureFactory.provideExpenseFilterFeature(featuresModule, provideResourceManagerProvider.get());
    }

    private NavigationCoordinatorCreator<ExpensesCoordinator> navigationCoordinatorCreatorOfExpensesCoordinator() {
      // Takes all eight expense APIs plus notifications and store scope; the home creator is its
      // only caller.
      return ComponentsModule_ProvideExpensesCoordinatorCreatorFactory.provideExpensesCoordinatorCreator(componentsModule, expenseListFeatureApi(), expenseFilterFeatureApi(), expenseScannerFeatureApi(), expenseCreateFeatureApi(), expenseDetailFeatureApi(), expenseDetailHistoryFeatureApi(), expenseDetailApproveFeatureApi(), expenseFilesFeatureApi(), providerInAppNotificationServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private ProfileFeatureScope profileFeatureScope() {
      // The profile scope is the only feature scope here that reads the pin code service and the
      // new features store, alongside resources, analytics, toggling and store scope.
      return FeaturesModule_ProvideProfileFeatureScopeFactory.provideProfileFeatureScope(featuresModule, provideResourceManagerProvider.get(), providerAnalyticsServiceProvider.get(), provideFeatureTogglingServiceProvider.get(), provideSolvatecStoreScopeProvider.get(), providePinCodeServiceProvider.get(), providerNewFeatureStoreProvider.get());
    }

    private ApprovalsFeatureScope approvalsFeatureScope() {
      return FeaturesModule_ProvideApprovalsFeatureScopeFactory.provideApprovalsFeatureScope(featuresModule, provideSolvatecNetworkServiceProvider.get(), provideResourceManagerProvider.get(), providerAnalyticsServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private EmployeesFeatureScope employeesFeatureScope() {
      return FeaturesModule_ProvideEmployeesFeatureScopeFactory.provideEmployeesFeatureScope(featuresModule, provideSolvatecNetworkServiceProvider.get(), providerAnalyticsServiceProvider.get(), provideResourceManagerProvider.get(), provideSolvatecStoreScopeProvider.get(), providerInAppNotificationServiceProvider.get(), provideFeatureTogglingServiceProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params> navigationCoordinatorWithParamsCreatorOfExpenseApprovalCoordinatorAndParams() {
      // Uses four expense APIs (scanner, detail, history, files); the profile creator is its only
      // caller.
      return ComponentsModule_ProvideExpenseApprovalCoordinatorCreatorFactory.provideExpenseApprovalCoordinatorCreator(componentsModule, expenseScannerFeatureApi(), expenseDetailFeatureApi(), expenseDetailHistoryFeatureApi(), expenseFilesFeatureApi(), providerInAppNotificationServiceProvider.get(), provideSolvatecStoreScopeProvider.get());
    }

    private PinCodeFeatureScope pinCodeFeatureScope() {
      return FeaturesModule_ProvidePinCodeFeatureFactory.providePinCodeFeature(featuresModule, providePinCodeServiceProvider.get(), provideResourceManagerProvider.get(), providerInAppNotificationServiceProvider.get(), providerAnalyticsServiceProvider.get());
    }

    private NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params> navigationCoordinatorWithParamsCreatorOfPinCodeCoordinatorAndParams() {
      // Reached from both the profile creator and rootCoordinatorCreator(), so each root creator
      // call builds two pin code scopes that share one PinCodeService and one AuthService.
      return ComponentsModule_ProvidePinCodeCoordinatorCreatorFactory.providePinCodeCoordinatorCreator(componentsModule, providePinCodeServiceProvider.get(), pinCodeFeatureScope(), provideResourceManagerProvider.get(), providerAuthServiceProvider.get(), providerInAppNotificationServiceProvider.get(), providerAnalyticsServiceProvider.get());
    }

    private NavigationCoordinatorCreator<ProfileCoordinator> navigationCoordinatorCreatorOfProfileCoordinator() {
      // Collects five nested creators (favorite, expense approval, contacts, hotel info, pin
      // code), three feature scopes and its own BookingCoordinator.Dependencies, plus shared
      // services; the home creator is its only caller.
      return ComponentsModule_ProvideProfileCoordinatorCreatorFactory.provideProfileCoordinatorCreator(componentsModule, provideSolvatecNetworkServiceProvider.get(), providerAuthServiceProvider.get(), provideChatServiceProvider.get(), providerAnalyticsServiceProvider.get(), dependencies(), profileFeatureScope(), approvalsFeatureScope(), employeesFeatureScope(), provideDeepLinkStoreProvider.get(), provideResourceManagerProvider.get(), providerInAppNotificationServiceProvider.get(), provideFeatureTogglingServiceProvider.get(), provideSolvatecStoreScopeProvider.get(), navigationCoordinatorWithParamsCreatorOfFavoriteCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfExpenseApprovalCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfContactsCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfHotelInfoCoordinatorAndParams(), navigationCoordinatorWithParamsCreatorOfPinCodeCoordinatorAndParams());
    }

    private NavigationCoordinatorCreator<SolvatecHomeCoordinator> navigationCoordinatorCreatorOfSolvatecHomeCoordinator() {
      // The home creator sits on top of the main, trips, expenses and profile subtrees plus a
      // hotel info creator, so calling this once triggers most of the private methods above, many
      // of them several times.
      return ComponentsModule_SolvatecHomeCoordinatorCreatorFactory.solvatecHomeCoordinatorCreator(componentsModule, providerBookingStoreProvider.get(), FeaturesModule_ProvideHomeFeatureFactory.provideHomeFeature(featuresModule), dependencies(), providerAuthServiceProvider.get(), provideFeatureTogglingServiceProvider.get(), provideSolvatecStoreScopeProvider.get(), navigationCoordinatorCreatorOfMainCoordinator(), navigationCoordinatorWithParamsCreatorOfTripsCoordinatorAndParams(), navigationCoordinatorCreatorOfExpensesCoordinator(), navigationCoordinatorCreatorOfProfileCoordinator(), navigationCoordinatorWithParamsCreatorOfHotelInfoCoordinatorAndParams(), providerNewFeatureStoreProvider.get());
    }

    /**
     * Wires the early providers; later lines here read fields assigned by earlier ones, so
     * statements cannot be reordered freely. No module provide method runs in this method.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CommonModule commonModuleParam, final NetworkModule networkModuleParam,
        final SolvatecNetworkModule solvatecNetworkModuleParam,
        final VacationNetworkModule vacationNetworkModuleParam,
        final FeatureTogglingModule featureTogglingModuleParam,
        final FeaturesModule featuresModuleParam, final ComponentsModule componentsModuleParam,
        final SolvatecApplication applicationParam, final NetworkService.Config networkConfigParam,
        final NetworkService.BaseUrlProvider.Static baseParam,
        final AnalyticsService.Config analyticConfigParam,
        final IntercomChatService.Configuration configurationParam,
        final DebugPanelEnvironments debugPanelEnvironmentsParam,
        final DebugPanelApplication debugPanelApplicationInfoParam) {
      // DoubleCheck memoizes the wrapped factory: the first get() builds the object under a lock
      // and later calls return the same one, which makes each DoubleCheck provider in this class a
      // single instance per component.
      this.provideDeepLinkStoreProvider = DoubleCheck.provider(CommonModule_ProvideDeepLinkStoreFactory.create(commonModuleParam));
      this.provideTreeLoggerProvider = DoubleCheck.provider(CommonModule_ProvideTreeLoggerFactory.create(commonModuleParam));
      this.provideHeaderInterceptorProvider = DoubleCheck.provider(SolvatecNetworkModule_ProvideHeaderInterceptorFactory.create(solvatecNetworkModuleParam));
      // Java evaluates these nested arguments from the inside out, so applicationProvider is set
      // first, then the unscoped context provider, then the scoped vibration provider, and only
      // then the scoped notification provider that wraps them. The store service lines below read
      // applicationProvider, so these assignments must stay ahead of them.
      this.providerInAppNotificationServiceProvider = DoubleCheck.provider(CommonModule_ProviderInAppNotificationServiceFactory.create(commonModuleParam, this.provideDeviceVibrationProvider = DoubleCheck.provider(CommonModule_ProvideDeviceVibrationFactory.create(commonModuleParam, this.provideContextProvider = CommonModule_ProvideContextFactory.create(commonModuleParam, this.applicationProvider = InstanceFactory.create(applicationParam))))));
      this.debugPanelEnvironmentsProvider = InstanceFactory.create(debugPanelEnvironmentsParam);
      this.networkUrlProvider = InstanceFactory.create(baseParam);
      // The persistent store service is built from the application, the debug panel environments
      // and the static base url; analytics, both base url providers, auth and both bearer token
      // repositories read it, which is why it is wired this early.
      this.providerStoreServiceProvider = DoubleCheck.provider(CommonModule_ProviderStoreServiceFactory.create(commonModuleParam, applicationProvider, debugPanelEnvironmentsProvider, networkUrlProvider));
      this.networkConfigProvider = InstanceFactory.create(networkConfigParam);
      this.analyticConfigProvider = InstanceFactory.create(analyticConfigParam);
      // Analytics reads the store service, so its create() must follow the line above; the
      // analytics network logger at the end of this method reads this provider in turn.
      this.providerAnalyticsServiceProvider = DoubleCheck.provider(CommonModule_ProviderAnalyticsServiceFactory.create(commonModuleParam, applicationProvider, analyticConfigProvider, providerStoreServiceProvider));
      this.providerDynamicBaseUrlProvider = DoubleCheck.provider(SolvatecNetworkModule_ProviderDynamicBaseUrlProviderFactory.create(solvatecNetworkModuleParam, providerStoreServiceProvider));
      // The combined BaseUrlProvider takes the static provider from the factory arguments and the
      // dynamic one from the store service; how the two are combined is left to the module's
      // provide method.
      this.providerNetworkBaseUrlProvider = DoubleCheck.provider(SolvatecNetworkModule_ProviderNetworkBaseUrlProviderFactory.create(solvatecNetworkModuleParam, networkUrlProvider, providerDynamicBaseUrlProvider));
      // AuthService and the Solvatec NetworkService depend on each other: the network service
      // takes auth here, and auth takes the network service when its delegate is set in
      // initialize2. This DelegateFactory stands in for auth until then. A get() on it before the
      // delegate is set throws IllegalStateException.
      DelegateFactory<AuthService> providerAuthServiceProvider2 = new DelegateFactory<AuthService>();
      this.providerAuthServiceProvider = providerAuthServiceProvider2;
      // Takes seven providers, including the combined base url, header interceptor, store service
      // and the auth DelegateFactory, which has no delegate yet; that is fine because nothing
      // calls get() until construction is over.
      this.provideSolvatecNetworkServiceProvider = DoubleCheck.provider(SolvatecNetworkModule_ProvideSolvatecNetworkServiceFactory.create(solvatecNetworkModuleParam, applicationProvider, networkConfigProvider, providerAnalyticsServiceProvider, providerNetworkBaseUrlProvider, provideHeaderInterceptorProvider, providerStoreServiceProvider, providerAuthServiceProvider2));
      // Reads the same combined base url provider as the Solvatec network service, so the vacation
      // and stg network stacks follow the same base url source.
      this.provideNetworkConfigProvider = NetworkModule_ProvideNetworkConfigFactory.create(networkModuleParam, providerNetworkBaseUrlProvider, networkConfigProvider);
      // Unscoped and read only by the scoped vacation network service, so in practice it is built
      // once, from the store service alone.
      this.provideVacationBearerTokenRepositoryProvider = VacationNetworkModule_ProvideVacationBearerTokenRepositoryFactory.create(vacationNetworkModuleParam, providerStoreServiceProvider);
      // The vacation refresher needs WorkspaceService, whose real provider needs the vacation
      // network service, which needs this refresher. The DelegateFactory assigned inline breaks
      // that loop: the refresher captures it now and the real provider is attached in initialize2.
      this.provideVacationBearerTokenRefresherProvider = VacationNetworkModule_ProvideVacationBearerTokenRefresherFactory.create(vacationNetworkModuleParam, this.provideWorkspaceServiceProvider = new DelegateFactory<WorkspaceService>());
      // provideApplicationProvider exposes the application as android.app.Application through
      // CommonModule; the scoped network inspector plugin is its only reader here.
      this.provideNetworkInspectPluginProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkInspectPluginFactory.create(networkModuleParam, this.provideApplicationProvider = CommonModule_ProvideApplicationFactory.create(commonModuleParam, applicationProvider)));
      // Takes no inputs; being scoped, one header factory is shared by the vacation and stg
      // network services.
      this.provideSolvatecNetworkHeaderFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideSolvatecNetworkHeaderFactoryFactory.create(networkModuleParam));
      // Not scoped, but it is read only by the scoped SolvatecNetworkLogger, so in practice it is
      // built once.
      this.provideAnalyticsNetworkLoggerProvider = NetworkModule_ProvideAnalyticsNetworkLoggerFactory.create(networkModuleParam, providerAnalyticsServiceProvider);
    }

    /**
     * Finishes the network stack and sets both DelegateFactory delegates. Every provider passed to
     * a setDelegate call must already be assigned, so the workspace delegate follows the vacation
     * network service, and the auth delegate follows chat, store scope, secure store and pin code.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final CommonModule commonModuleParam, final NetworkModule networkModuleParam,
        final SolvatecNetworkModule solvatecNetworkModuleParam,
        final VacationNetworkModule vacationNetworkModuleParam,
        final FeatureTogglingModule featureTogglingModuleParam,
        final FeaturesModule featuresModuleParam, final ComponentsModule componentsModuleParam,
        final SolvatecApplication applicationParam, final NetworkService.Config networkConfigParam,
        final NetworkService.BaseUrlProvider.Static baseParam,
        final AnalyticsService.Config analyticConfigParam,
        final IntercomChatService.Configuration configurationParam,
        final DebugPanelEnvironments debugPanelEnvironmentsParam,
        final DebugPanelApplication debugPanelApplicationInfoParam) {
      // The Crashlytics and Logcat loggers take only the module and are unscoped, like the
      // analytics logger from initialize.
      this.provideCrashlyticsNetworkLoggerProvider = NetworkModule_ProvideCrashlyticsNetworkLoggerFactory.create(networkModuleParam);
      this.provideLogcatNetworkLoggerProvider = NetworkModule_ProvideLogcatNetworkLoggerFactory.create(networkModuleParam);
      // One SolvatecNetworkLogger, made from the three loggers and the network config, is shared
      // by the vacation and stg network services.
      this.provideSolvatecNetworkLoggerProvider = DoubleCheck.provider(NetworkModule_ProvideSolvatecNetworkLoggerFactory.create(networkModuleParam, provideAnalyticsNetworkLoggerProvider, provideCrashlyticsNetworkLoggerProvider, provideLogcatNetworkLoggerProvider, networkConfigProvider));
      // Built from the unscoped network config, the vacation token pair, the inspector plugin, the
      // header factory and the shared logger; it must be assigned before the workspace delegate on
      // the next line captures it.
      this.provideVacationNetworkServiceProvider = DoubleCheck.provider(VacationNetworkModule_ProvideVacationNetworkServiceFactory.create(vacationNetworkModuleParam, provideNetworkConfigProvider, provideVacationBearerTokenRepositoryProvider, provideVacationBearerTokenRefresherProvider, provideNetworkInspectPluginProvider, provideSolvatecNetworkHeaderFactoryProvider, provideSolvatecNetworkLoggerProvider));
      // The real workspace service reads vibration, both network services, the store service and
      // in-app notifications. Calling setDelegate a second time on the same DelegateFactory throws
      // IllegalStateException, so this runs once per component.
      DelegateFactory.setDelegate((Provider<WorkspaceService>) provideWorkspaceServiceProvider, (Provider<WorkspaceService>) DoubleCheck.provider(CommonModule_ProvideWorkspaceServiceFactory.create(commonModuleParam, provideDeviceVibrationProvider, provideSolvatecNetworkServiceProvider, provideVacationNetworkServiceProvider, providerStoreServiceProvider, providerInAppNotificationServiceProvider)));
      // Depends on the Solvatec network service and the store service. The root coordinator reads
      // it directly, in addition to the toggling service built on the next line.
      this.provideFeatureToggleProvider = DoubleCheck.provider(FeatureTogglingModule_ProvideFeatureToggleProviderFactory.create(featureTogglingModuleParam, provideSolvatecNetworkServiceProvider, providerStoreServiceProvider));
      // Toggling reads workspace through the DelegateFactory and the toggle provider above; chat,
      // booking trips, SignalR, the new features store and many feature methods read toggling in
      // turn.
      this.provideFeatureTogglingServiceProvider = DoubleCheck.provider(FeatureTogglingModule_ProvideFeatureTogglingServiceFactory.create(featureTogglingModuleParam, provideWorkspaceServiceProvider, provideFeatureToggleProvider));
      this.intercomChatServiceConfigProvider = InstanceFactory.create(configurationParam);
      // Chat reads the application, toggling, the Intercom configuration from the factory
      // arguments and workspace; the auth delegate below needs this provider, so it is wired
      // first.
      this.provideChatServiceProvider = DoubleCheck.provider(CommonModule_ProvideChatServiceFactory.create(commonModuleParam, applicationProvider, provideFeatureTogglingServiceProvider, intercomChatServiceConfigProvider, provideWorkspaceServiceProvider));
      // The Solvatec bearer token repository and refresher are not scoped. They are read only when
      // the scoped stg network service is built.
      this.provideBearerTokenRepositoryProvider = SolvatecNetworkModule_ProvideBearerTokenRepositoryFactory.create(solvatecNetworkModuleParam, providerStoreServiceProvider);
      // Captures the auth DelegateFactory; the refresher is first built only when the stg network
      // service is, which cannot happen before construction ends, so auth is wired by then.
      this.provideBearerTokenRefresherProvider = SolvatecNetworkModule_ProvideBearerTokenRefresherFactory.create(solvatecNetworkModuleParam, providerAuthServiceProvider);
      // Shares the unscoped config, header factory, inspector plugin and logger with the vacation
      // service, but uses the Solvatec bearer token pair instead of the vacation one.
      this.provideStgNetworkServiceProvider = DoubleCheck.provider(SolvatecNetworkModule_ProvideStgNetworkServiceFactory.create(solvatecNetworkModuleParam, provideNetworkConfigProvider, provideBearerTokenRepositoryProvider, provideBearerTokenRefresherProvider, provideSolvatecNetworkHeaderFactoryProvider, provideNetworkInspectPluginProvider, provideSolvatecNetworkLoggerProvider));
      // The store scope takes both network services and the store service; it is passed to many
      // feature scopes and coordinator creators, to the auth delegate, the booking store and
      // SignalR.
      this.provideSolvatecStoreScopeProvider = DoubleCheck.provider(CommonModule_ProvideSolvatecStoreScopeFactory.create(commonModuleParam, provideSolvatecNetworkServiceProvider, provideStgNetworkServiceProvider, providerStoreServiceProvider));
      this.providerSecureStoreServiceProvider = DoubleCheck.provider(CommonModule_ProviderSecureStoreServiceFactory.create(commonModuleParam, provideContextProvider));
      // One activity holder is shared by the resource manager on the next line and the booking
      // trips store further down.
      this.provideActivityHolderProvider = DoubleCheck.provider(CommonModule_ProvideActivityHolderFactory.create(commonModuleParam, applicationProvider));
      this.provideResourceManagerProvider = DoubleCheck.provider(CommonModule_ProvideResourceManagerFactory.create(commonModuleParam, applicationProvider, provideActivityHolderProvider));
      // Pin code reads context, store, resources and the application; the auth delegate, the
      // profile scope and the pin code and root creators read it.
      this.providePinCodeServiceProvider = DoubleCheck.provider(CommonModule_ProvidePinCodeServiceFactory.create(commonModuleParam, provideContextProvider, providerStoreServiceProvider, provideResourceManagerProvider, applicationProvider));
      // The real AuthService reads store, chat, store scope, the Solvatec network service, secure
      // store and pin code, all assigned above. After this line the DelegateFactory forwards to
      // one DoubleCheck, so every reader of providerAuthServiceProvider gets the same AuthService.
      DelegateFactory.setDelegate((Provider<AuthService>) providerAuthServiceProvider, (Provider<AuthService>) DoubleCheck.provider(CommonModule_ProviderAuthServiceFactory.create(commonModuleParam, providerStoreServiceProvider, provideChatServiceProvider, provideSolvatecStoreScopeProvider, provideSolvatecNetworkServiceProvider, providerSecureStoreServiceProvider, providePinCodeServiceProvider)));
      // Unscoped, but the scoped booking trips store is its only reader, so it is built once in
      // practice.
      this.providerReviewRequesterProvider = CommonModule_ProviderReviewRequesterFactory.create(commonModuleParam, applicationProvider);
      // Booking trips reads auth through the DelegateFactory, the review requester, store,
      // activity holder, analytics and toggling; the booking and trips stores both read it.
      this.providerBookingTripsStoreProvider = DoubleCheck.provider(CommonModule_ProviderBookingTripsStoreFactory.create(commonModuleParam, providerAuthServiceProvider, providerReviewRequesterProvider, providerStoreServiceProvider, provideActivityHolderProvider, providerAnalyticsServiceProvider, provideFeatureTogglingServiceProvider));
      // The booking store reads the Solvatec network service, booking trips, auth and store scope;
      // many coordinator creators and feature scopes receive it through get().
      this.providerBookingStoreProvider = DoubleCheck.provider(CommonModule_ProviderBookingStoreFactory.create(commonModuleParam, provideSolvatecNetworkServiceProvider, providerBookingTripsStoreProvider, providerAuthServiceProvider, provideSolvatecStoreScopeProvider));
      // SignalR reads the same base url provider and header interceptor as the Solvatec network
      // service, plus workspace, store scope, toggling and the stg network service; the hotel
      // scope is its only reader.
      this.providerSignalRServiceProvider = DoubleCheck.provider(SolvatecNetworkModule_ProviderSignalRServiceFactory.create(solvatecNetworkModuleParam, providerNetworkBaseUrlProvider, provideHeaderInterceptorProvider, provideWorkspaceServiceProvider, provideSolvatecStoreScopeProvider, provideFeatureTogglingServiceProvider, provideStgNetworkServiceProvider));
      // Reads booking trips and auth; the trips store is handed to tripsFeatureScope as a provider
      // rather than an instance.
      this.providerTripsStoreProvider = DoubleCheck.provider(CommonModule_ProviderTripsStoreFactory.create(commonModuleParam, provideSolvatecNetworkServiceProvider, providerAuthServiceProvider, providerBookingTripsStoreProvider));
      this.providerTripDetailsStoreProvider = DoubleCheck.provider(CommonModule_ProviderTripDetailsStoreFactory.create(commonModuleParam, provideSolvatecNetworkServiceProvider, providerAuthServiceProvider));
      // The new features store reads toggling and the store service; the profile scope and the
      // home creator read it.
      this.providerNewFeatureStoreProvider = DoubleCheck.provider(CommonModule_ProviderNewFeatureStoreFactory.create(commonModuleParam, provideFeatureTogglingServiceProvider, providerStoreServiceProvider));
    }

    /**
     * Wires the last two singletons, which need only the application and the store service from
     * initialize. Nothing else in the graph reads them; they are reached only through
     * googlePlayInAppUpdateService() and notificationService().
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final CommonModule commonModuleParam, final NetworkModule networkModuleParam,
        final SolvatecNetworkModule solvatecNetworkModuleParam,
        final VacationNetworkModule vacationNetworkModuleParam,
        final FeatureTogglingModule featureTogglingModuleParam,
        final FeaturesModule featuresModuleParam, final ComponentsModule componentsModuleParam,
        final SolvatecApplication applicationParam, final NetworkService.Config networkConfigParam,
        final NetworkService.BaseUrlProvider.Static baseParam,
        final AnalyticsService.Config analyticConfigParam,
        final IntercomChatService.Configuration configurationParam,
        final DebugPanelEnvironments debugPanelEnvironmentsParam,
        final DebugPanelApplication debugPanelApplicationInfoParam) {
      this.provideGooglePlayInAppUpdateServiceProvider = DoubleCheck.provider(CommonModule_ProvideGooglePlayInAppUpdateServiceFactory.create(commonModuleParam, applicationProvider, providerStoreServiceProvider));
      this.provideNotificationServiceProvider = DoubleCheck.provider(CommonModule_ProvideNotificationServiceFactory.create(commonModuleParam, applicationProvider));
    }

    @Override
    public void inject(SolvatecApplication application) {
      // Sets the application's Android injector to a new dispatching injector with no bindings;
      // the same instance passed in is the one modified.
      injectSolvatecApplication(application);
    }

    @Override
    public DeepLinkStore deepLinkStore() {
      // Accessors like this return the shared singleton: the first call builds it and later calls
      // return the same instance.
      return provideDeepLinkStoreProvider.get();
    }

    @Override
    public Timber.Tree loggerTree() {
      return provideTreeLoggerProvider.get();
    }

    @Override
    public ImageLoader coilImageLoader() {
      // Unlike the other accessors, the image loader is not held in a provider: each call asks the
      // module for a loader again, passing the shared header interceptor.
      return SolvatecNetworkModule_ProviderCoilImageLoaderFactory.providerCoilImageLoader(solvatecNetworkModule, application, provideHeaderInterceptorProvider.get());
    }

    @Override
    public NavigationCoordinatorCreator<RootCoordinator> rootCoordinatorCreator() {
      // Each call builds a complete coordinator tree: debug panel scope, auth, home and pin code
      // creators, with the home subtree fanning out into main, trips, expenses and profile.
      // Feature APIs are created many times per call, while every service inside stays shared.
      return ComponentsModule_ProvideRootCoordinatorCreatorFactory.provideRootCoordinatorCreator(componentsModule, providerInAppNotificationServiceProvider.get(), providerAuthServiceProvider.get(), provideFeatureToggleProvider.get(), debugPanelFeatureScope(), provideWorkspaceServiceProvider.get(), provideSolvatecStoreScopeProvider.get(), navigationCoordinatorCreatorOfAuthCoordinator(), navigationCoordinatorCreatorOfSolvatecHomeCoordinator(), navigationCoordinatorWithParamsCreatorOfPinCodeCoordinatorAndParams(), providePinCodeServiceProvider.get(), provideFeatureTogglingServiceProvider.get());
    }

    @Override
    public AnalyticsService analyticService() {
      return providerAnalyticsServiceProvider.get();
    }

    @Override
    public PersistentDataService storeService() {
      return providerStoreServiceProvider.get();
    }

    @Override
    public SolvatecStoresScope solvatecStoreScope() {
      return provideSolvatecStoreScopeProvider.get();
    }

    @Override
    public GooglePlayInAppUpdateService googlePlayInAppUpdateService() {
      return provideGooglePlayInAppUpdateServiceProvider.get();
    }

    @Override
    public FeatureTogglingService featureTogglingService() {
      return provideFeatureTogglingServiceProvider.get();
    }

    @Override
    public PinCodeService pinCodeService() {
      return providePinCodeServiceProvider.get();
    }

    @Override
    public ChatService chatService() {
      return provideChatServiceProvider.get();
    }

    @Override
    public InAppNotificationService inAppNotificationService() {
      return providerInAppNotificationServiceProvider.get();
    }

    @Override
    public AuthService authService() {
      // Forwards through the DelegateFactory to the DoubleCheck set in initialize2, so it returns
      // the same AuthService that the network service, stores and coordinators receive.
      return providerAuthServiceProvider.get();
    }

    @Override
    public NetworkService networkService() {
      // Returns the Solvatec NetworkService; none of these accessors returns the stg.network
      // service.
      return provideSolvatecNetworkServiceProvider.get();
    }

    @Override
    public SecureStoreService secureStoreService() {
      return providerSecureStoreServiceProvider.get();
    }

    @Override
    public NotificationService notificationService() {
      return provideNotificationServiceProvider.get();
    }

    @Override
    public WorkspaceService workspaceService() {
      // Forwards through the workspace DelegateFactory, returning the same instance that toggling,
      // chat, SignalR and the vacation refresher use.
      return provideWorkspaceServiceProvider.get();
    }

    private SolvatecApplication injectSolvatecApplication(SolvatecApplication instance) {
      // Returns the instance it was given; inject() ignores the return value.
      DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
