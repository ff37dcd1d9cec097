/*
 * Wires the application's Dagger graph: Android context handles, persistent and secure storage,
 * analytics, chat, workspace, notifications, authentication, and the booking and trip stores.
 * Every provider except provideContext, provideApplication and providerReviewRequester is
 * @AppScope, so each of those builds one shared instance per component on first request.
 * PersistentDataService sits at the center: its sub-stores supply pin code data, new-feature info,
 * in-app update dates, booked trips and network info. AuthService.observeIsUserLogin() is handed
 * to the booking and trip stores. ActivityHolder supplies the current activity for resources and
 * review prompts.
 */
package com.solvatec.di.modules

import android.app.Application
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.solvatec.SolvatecApplication
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.createAnalyticService
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.chat.ChatService
import com.solvatec.core.chat.impl.IntercomChatService
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.in_app_review.GooglePlayReviewRequester
import com.solvatec.core.in_app_review.ReviewRequester
import com.solvatec.core.in_app_review.RuStoreReviewRequester
import com.solvatec.core.in_app_update.GooglePlayInAppUpdateService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.VacationNetworkService
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.stores.BookingTripsStore
import com.solvatec.core.stores.NewFeaturesService
import com.solvatec.core.stores.PinCodeService
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.data.logger.createTreeLogger
import com.solvatec.data.services.AuthService
import com.solvatec.di.annotations.AppScope
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.debug_panel.main.store.DebugPanelEnvironments
import com.solvatec.feature.trips.common.store.DetailTripStore
import com.solvatec.feature.trips.common.store.TripsStore
import com.solvatec.security_store.SecureStoreService
import com.solvatec.security_store.stores.AccountSecurityStoreEncryptedPreferences
import com.solvatec.security_store.stores.ReactUserCredentialsService
import com.solvatec.services.NotificationService
import com.solvatec.utils.ActivityHolder
import com.solvatec.utils.PackageInstaller
import com.solvatec.utils.Store
import com.solvatec.utils.observeActivityLifecycle
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import stg.design.components.wrappers.VibrationManager
import stg.presentation.resource.ResourceManager
import timber.log.Timber
import today.solvatec.core.entity_store.SolvatecStoresScope

/**
 * Every provider is an instance method rather than in a companion object, so Dagger needs an
 * instance of this class; it has no constructor arguments, so Dagger can create one itself.
 */
@Module
internal class CommonModule {
    //region Core

    @Provides
    fun provideContext(application: SolvatecApplication): Context {
        // Returns the application context rather than an Activity, so the singletons that take a
        // Context here cannot hold on to a destroyed screen.
        return application.applicationContext
    }

    /**
     * Binds the same SolvatecApplication instance under the plain Application type.
     */
    @Provides
    fun provideApplication(application: SolvatecApplication): Application {
        return application
    }

    @Provides
    @AppScope
    fun provideTreeLogger(): Timber.Tree = createTreeLogger()

    @Provides
    @AppScope
    fun provideResourceManager(
        application: SolvatecApplication,
        activityHolder: ActivityHolder,
    ): ResourceManager {
        // Passes a lambda instead of a fixed Context, so each time ResourceManager asks, it reads
        // activityHolder.activity at that moment; while no activity is held (null), the
        // application is used instead.
        return ResourceManager(contextProvider = { activityHolder.activity ?: application })
    }

    /**
     * Has no dependencies; because it is scoped, every injector shares one DeepLinkStore, so a
     * link stored through one can be read through another.
     */
    @Provides
    @AppScope
    fun provideDeepLinkStore(): DeepLinkStore = DeepLinkStore()

    @Provides
    @AppScope
    fun providePinCodeService(
        context: Context,
        persistentDataService: PersistentDataService,
        resourceManager: ResourceManager,
        application: SolvatecApplication
    ): PinCodeService {
        // The pin code state comes from persistentDataService.pinCodeInfo, so it comes from the
        // same persistent store that every other PersistentDataService consumer here uses.
        return PinCodeService(
            resourceManager = resourceManager,
            pinCodeData = persistentDataService.pinCodeInfo,
            context = context,
        ).apply {
            // Hooks the service into the application's activity lifecycle when it is created; the
            // @AppScope scope means this registration happens once per component.
            this.observeActivityLifecycle(application)
        }
    }

    @Provides
    @AppScope
    fun provideActivityHolder(application: SolvatecApplication): ActivityHolder {
        // Dagger creates this single ActivityHolder; ResourceManager and the review callback in
        // providerBookingTripsStore read its activity.
        return ActivityHolder().also {
            // Starts lifecycle observation right after construction, through also, so the holder
            // is returned already registered.
            it.observeActivityLifecycle(application)
        }
    }

    //endregion

    //region Services

    @Provides
    @AppScope
    fun providerAnalyticsService(
        application: SolvatecApplication,
        config: AnalyticsService.Config,
        persistentDataService: PersistentDataService
    ): AnalyticsService {
        // The debug flow is narrowed with map to its analytics part only; map is lazy, so
        // debugInfo is not read until the service collects the flow.
        return createAnalyticService(
            application = application,
            config = config,
            debugDataFlow = persistentDataService.debugInfo.data.map { it.analytics },
        )
    }

    /**
     * The base URL choice below is made once, when the scoped PersistentDataService is first
     * created; later reads of debugPanelEnvironments do not affect it.
     */
    @Provides
    @AppScope
    fun providerStoreService(
        application: SolvatecApplication,
        debugPanelEnvironments: DebugPanelEnvironments,
        networkUrlProvider: NetworkService.BaseUrlProvider.Static,
    ): PersistentDataService {
        // The first debug panel environment, if any, takes precedence over the static base URLs
        val baseUrls = debugPanelEnvironments
            .list
            .firstOrNull()
            ?.baseUrls
            ?: networkUrlProvider.value

        // The application itself serves as the context for the data store.
        return PersistentDataService(
            context = application,
            baseUrls = baseUrls
        )
    }

    /**
     * The scoped VibrationManager is shared by WorkspaceService and InAppNotificationService.
     */
    @Provides
    @AppScope
    fun provideDeviceVibration(context: Context): VibrationManager = VibrationManager(context)

    @Provides
    @AppScope
    fun providerSecureStoreService(context: Context): SecureStoreService {
        // Both backing stores are built fresh from the application context inside this scoped
        // provider, so the app has exactly one pair of them.
        return SecureStoreService(
            accountSecurityStore = AccountSecurityStoreEncryptedPreferences(context),
            userCredentialsService = ReactUserCredentialsService(context)
        )
    }

    /**
     * The return type is inferred as NewFeaturesService; it combines the newFeaturesInfo and
     * applicationInfo stores with feature toggles.
     */
    @Provides
    @AppScope
    fun providerNewFeatureStore(
        featureTogglingService: FeatureTogglingService,
        persistentDataService: PersistentDataService,
    ) = NewFeaturesService(
        newFeaturesInfoStore = persistentDataService.newFeaturesInfo,
        featureTogglingService = featureTogglingService,
        applicationInfoDataStore = persistentDataService.applicationInfo,
    )

    /**
     * The four lambdas keep the update service away from the data store. The getters call the
     * suspending first() to read the current applicationInfo snapshot, so they must run in a
     * coroutine. Each saver copies lastInAppUpdateDate and changes one field only, so saving a
     * flexible date keeps the stored immediate date, and the reverse.
     */
    @Provides
    @AppScope
    fun provideGooglePlayInAppUpdateService(
        application: SolvatecApplication,
        persistentDataService: PersistentDataService,
    ) = GooglePlayInAppUpdateService(
        appUpdateManager = AppUpdateManagerFactory.create(application),
        getLastFlexibleInAppUpdateDate = {
            persistentDataService.applicationInfo.data.first().lastInAppUpdateDate.flexible
        },
        getLastImmediateInAppUpdateDate = {
            persistentDataService.applicationInfo.data.first().lastInAppUpdateDate.immediate
        },
        saveLastFlexibleInAppUpdateDate = { kalendar ->
            persistentDataService.applicationInfo.updateData { data ->
                data.copy(
                    lastInAppUpdateDate = data.lastInAppUpdateDate.copy(flexible = kalendar)
                )
            }
        },
        saveLastImmediateInAppUpdateDate = { kalendar ->
            persistentDataService.applicationInfo.updateData { data ->
                data.copy(
                    lastInAppUpdateDate = data.lastInAppUpdateDate.copy(immediate = kalendar)
                )
            }
        },
    )

    /**
     * ChatService depends on WorkspaceService, so Dagger builds the workspace, its two network
     * services and PersistentDataService before the chat service.
     */
    @Provides
    @AppScope
    fun provideChatService(
        application: SolvatecApplication,
        featureTogglingService: FeatureTogglingService,
        intercomChatServiceConfig: IntercomChatService.Configuration,
        workspaceService: WorkspaceService
    ): ChatService {
        // The arguments are positional and go in the order application, toggles, Intercom
        // configuration, workspace.
        return ChatService(
            application,
            featureTogglingService,
            intercomChatServiceConfig,
            workspaceService
        )
    }

    /**
     * Every new WorkspaceService starts in the Solvatec workspace, whatever workspace was last
     * used.
     */
    @Provides
    @AppScope
    fun provideWorkspaceService(
        vibrationManager: VibrationManager,
        networkServiceSolvatec: NetworkService,
        networkServiceVacation: VacationNetworkService,
        persistentDataService: PersistentDataService,
        inAppNotificationService: InAppNotificationService
    ): WorkspaceService = WorkspaceService(
        deviceVibration = vibrationManager,
        solvatecServerService = networkServiceSolvatec,
        vacationServerService = networkServiceVacation,
        persistentDataService = persistentDataService,
        inAppNotificationService = inAppNotificationService,
        initialWorkspace = WorkspaceService.Workspace.Solvatec
    )

    /**
     * The application instance itself serves as the applicationContext argument.
     */
    @Provides
    @AppScope
    fun provideNotificationService(
        application: SolvatecApplication
    ): NotificationService = NotificationService(
        applicationContext = application
    )

    /**
     * Takes the same scoped VibrationManager that WorkspaceService gets.
     */
    @Provides
    @AppScope
    fun providerInAppNotificationService(
        vibrationManager: VibrationManager,
    ): InAppNotificationService = InAppNotificationService(
        vibrationManager = vibrationManager,
    )

    //endregion


    //region Network

    @Provides
    @AppScope
    fun providerAuthService(
        persistentDataService: PersistentDataService,
        chatService: ChatService,
        solvatecStoresScope: SolvatecStoresScope,
        networkService: NetworkService,
        secureStoreService: SecureStoreService,
        pinCodeService: PinCodeService
    ): AuthService {
        // The session id and account stores come from the scoped SolvatecStoresScope built at the
        // end of this module, and the push and auth clients are sub-services of NetworkService.
        // Requesting AuthService therefore builds the chat service, the pin code service and the
        // secure store first.
        return AuthService(
            persistentDataService = persistentDataService,
            chatService = chatService,
            sessionIdStore = solvatecStoresScope.sessionIdStore,
            accountStore = solvatecStoresScope.accountStore,
            pushService = networkService.push,
            rawNetworkService = networkService.auth,
            secureStoreService = secureStoreService,
            pinCodeService = pinCodeService
        )
    }

    //endregion

    //region Feature booking

    @Provides
    @AppScope
    fun providerBookingStore(
        networkService: NetworkService,
        bookingTripsStore: BookingTripsStore,
        authService: AuthService,
        solvatecStoresScope: SolvatecStoresScope,
    ) = BookingStore(
        mode = BookingStore.Mode.List,
        networkService = networkService,
        projectsStore = solvatecStoresScope.accountProjectsStore,
        analyticsStore = solvatecStoresScope.accountAnalyticsStore,
        onBookingStart = bookingTripsStore::startedBooking,
        onBookingEnd = bookingTripsStore::endedBooking,
        isUserLogin = authService.observeIsUserLogin(),
    )

    //endregion


    //region Feature Booked Trip

    @Provides
    @AppScope
    fun providerBookingTripsStore(
        authService: AuthService,
        reviewRequester: ReviewRequester?,
        bookingTripsStore: PersistentDataService,
        activityHolder: ActivityHolder,
        analyticsService: AnalyticsService,
        featureTogglingService: FeatureTogglingService,
    ) = BookingTripsStore(
        userIsLogin = authService.observeIsUserLogin(),
        initialData = bookingTripsStore.bookedTripsStore,
        featureTogglingService = featureTogglingService,
        onCurrentTripChanged = {
            val activity = activityHolder.activity ?: return@BookingTripsStore
            CoroutineScope(Dispatchers.Default).launch {
                // onCurrentTripChanged returns early when no activity is held. Otherwise each call
                // launches its own coroutine on Dispatchers.Default with the activity captured at
                // that moment, so the callback returns at once. A null reviewRequester skips the
                // prompt.
                reviewRequester?.requestReview(activity)
                // Runs after requestReview returns, and it still runs when reviewRequester is
                // null, so the ReviewRequested event is logged even for stores without a
                // requester.
                analyticsService.log(
                    AnalyticEvent.BookingEvents.ReviewRequested(
                        PackageInstaller.getPackageName(activity).toString()
                    )
                )
            }
        }
    )

    /**
     * This provider is unscoped, so the installing store is checked again on every injection, and
     * the result is nullable.
     */
    @Provides
    fun providerReviewRequester(
        application: SolvatecApplication
    ): ReviewRequester? = when (PackageInstaller.getAppStore(application)) {
        // When the app was installed from Google Play, the review flow goes through
        // GooglePlayReviewRequester.
        Store.GOOGLE_PLAY -> GooglePlayReviewRequester()
        // When the app was installed from RuStore, the review flow goes through
        // RuStoreReviewRequester.
        Store.RUSTORE -> RuStoreReviewRequester()
        // These stores get no requester and callers receive null. The when has no else branch, so
        // a new Store constant will not compile until it is handled here.
        Store.UNKNOWN,
        Store.HUAWEI_APPGALLERY,
        Store.NASHSTORE -> null
    }

    //endregion

    //region Feature Trips

    @Provides
    @AppScope
    fun providerTripDetailsStore(
        networkService: NetworkService,
        authService: AuthService,
    ) = DetailTripStore(
        networkService = networkService,
        isUserLogged = authService.observeIsUserLogin(),
    )

    /**
     * TripsStore receives the same scoped BookingTripsStore whose startedBooking and endedBooking
     * callbacks BookingStore calls. Both also observe the login state from the same AuthService.
     */
    @Provides
    @AppScope
    fun providerTripsStore(
        networkService: NetworkService,
        authService: AuthService,
        bookingTripsStore: BookingTripsStore,
    ) = TripsStore(
        networkService = networkService,
        bookingTripsStore = bookingTripsStore,
        isUserLogin = authService.observeIsUserLogin(),
    )

    //endregion

    @Provides
    @AppScope
    fun provideSolvatecStoreScope(
        deprecatedNetworkService: NetworkService,
        networkService: stg.network.NetworkService,
        datastore: PersistentDataService
    ): SolvatecStoresScope = SolvatecStoresScope(
        solvatecDeprecatedProvider = deprecatedNetworkService,
        solvatecProvider = networkService,
        solvatecNetworkInfo = datastore.solvatecNetworkInfo,
        dispatcher = Dispatchers.IO
    )
}
