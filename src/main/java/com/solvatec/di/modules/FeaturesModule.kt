/*
 * Dagger module that builds the entry object of each app feature, a …FeatureApi or …FeatureScope,
 * from shared app services. Each @Provides method declares its dependencies as parameters, which
 * Dagger resolves by type from the component graph, and passes them by named argument to a create…
 * factory function or a constructor. Account, travel-policy and constants data come from
 * SolvatecStoresScope, and each method passes on only the stores it needs. A store may be passed
 * whole, as an observed list with an empty default, or as a rights value read once. No method
 * carries a scope annotation, so Dagger calls a method again each time its type is injected, and
 * each call builds a new feature object.
 */
package com.solvatec.di.modules

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.solvatec.SolvatecApplication
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.presentation.store.valueSuccessOrNull
import com.solvatec.core.signalr.SignalRService
import com.solvatec.core.stores.NewFeaturesService
import com.solvatec.core.stores.PinCodeService
import com.solvatec.expense_files.createExpenseFilesFeatureApi
import com.solvatec.expense_files.ExpenseFilesFeatureApi
import com.solvatec.feature.aeroexpress_search.AeroexpressFeatureScope
import com.solvatec.feature.air_search.OldAirFeatureScope
import com.solvatec.feature.approvals.ApprovalsFeatureScope
import com.solvatec.feature.auth.AuthFeatureApi
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.contacts.ContactsFeatureApi
import com.solvatec.feature.contacts.createContactsFeatureApi
import com.solvatec.feature.debug_panel.DebugPanelFeatureScope
import com.solvatec.feature.debug_panel.main.store.DebugPanelApplication
import com.solvatec.feature.debug_panel.main.store.DebugPanelEnvironments
import com.solvatec.feature.employees.EmployeesFeatureScope
import com.solvatec.feature.expense_approval_list.ExpenseApprovalReportsListFeatureApi
import com.solvatec.feature.expense_approval_list.createExpenseApprovalReportsListFeatureApi
import com.solvatec.feature.expense_create.createExpenseCreateFeatureApi
import com.solvatec.feature.expense_create.ExpenseCreateFeatureApi
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi
import com.solvatec.feature.expense_detail.createExpenseDetailFeatureApi
import com.solvatec.feature.expense_detail_approve.ExpenseDetailApproveFeatureApi
import com.solvatec.feature.expense_detail_approve.createExpenseDetailApproveFeatureApi
import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi
import com.solvatec.feature.expense_detail_history.createExpenseDetailHistoryFeatureApi
import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi
import com.solvatec.feature.expense_filter.createExpenseFilterFeatureApi
import com.solvatec.feature.expense_list.ExpenseListFeatureApi
import com.solvatec.feature.expense_list.createExpenseListFeatureApi
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi
import com.solvatec.feature.expense_scanner.createExpenseScannerFeatureApi
import com.solvatec.feature.favorite.FavoriteFeatureApi
import com.solvatec.feature.home.HomeFeatureApi
import com.solvatec.feature.home.createHomeFeatureApi
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.main.MainFeatureApi
import com.solvatec.feature.main.createMainFeatureApi
import com.solvatec.feature.profile.ProfileFeatureScope
import com.solvatec.feature.sw_aeroexpress_search.AeroexpressFeatureApi
import com.solvatec.feature.taxi_search.TaxiSearchFeatureApi
import com.solvatec.feature.train_detail.TrainDetailFeatureApi
import com.solvatec.feature.train_detail.createTrainDetailFeatureApi
import com.solvatec.feature.train_filter.TrainFilterFeatureApi
import com.solvatec.feature.train_filter.createFilterFeatureApi
import com.solvatec.feature.train_list.TrainListFeatureApi
import com.solvatec.feature.train_list.createTrainListFeatureApi
import com.solvatec.feature.train_place.TrainPlaceFeatureApi
import com.solvatec.feature.train_place.createTrainPlaceFeatureApi
import com.solvatec.feature.train_search.TrainSearchFeatureApi
import com.solvatec.feature.train_search.createTrainSearchFeatureApi
import com.solvatec.feature.transfer.TransferFeatureScope
import com.solvatec.feature.trip_container.TripContainerFeatureApi
import com.solvatec.feature.trip_container.createTripContainerFeatureApi
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.store.DetailTripStore
import com.solvatec.feature.trips.common.store.TripsStore
import com.solvatec.travelpolicy.violation.message.TravelPolicyViolationApi
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.tasks.await
import stg.presentation.resource.ResourceManager
import today.solvatec.air_search.AirSearchFeatureScope
import today.solvatec.core.entity_store.SolvatecStoresScope
import today.solvatec.feature.pin_code.PinCodeFeatureScope
import javax.inject.Provider
import stg.network.NetworkService as StgNetworkService

/**
 * Has no constructor parameters, fields or state, so the result of each method depends only on the
 * arguments Dagger passes in. Where a method has an expression body and no declared return type,
 * Dagger binds the type that Kotlin infers from the constructor call. Changing that call therefore
 * changes which type the method provides.
 */
@Module
internal class FeaturesModule {

    /**
     * Takes no dependencies, so any code that injects HomeFeatureApi only triggers a call to
     * createHomeFeatureApi().
     */
    @Provides
    fun provideHomeFeature(): HomeFeatureApi = createHomeFeatureApi()

    /**
     * The feature receives only the AnalyticsService binding and nothing from the stores scope.
     */
    @Provides
    fun provideMainFeature(analyticsService: AnalyticsService): MainFeatureApi = createMainFeatureApi(analyticsService)

    /**
     * PinCodeService is also passed to ProfileFeatureScope, so both features get whatever the
     * PinCodeService binding yields, shared only if that binding is scoped.
     */
    @Provides
    fun providePinCodeFeature(
        pinCodeService: PinCodeService,
        resourceManager: ResourceManager,
        inAppNotificationService: InAppNotificationService,
        analyticsService: AnalyticsService,
    ): PinCodeFeatureScope {
        // Named arguments keep the wiring correct even if the PinCodeFeatureScope constructor
        // reorders its parameters.
        return PinCodeFeatureScope(
            pinCodeService = pinCodeService,
            resourceManager = resourceManager,
            inAppNotificationService = inAppNotificationService,
            analyticsService = analyticsService,
        )
    }

    /**
     * Passes travelPolicyLceStore and accountStore as the store objects themselves, so the feature
     * can read them at any later time. provideAirFeatureApi instead reduces the same stores to a
     * rights value and an observed list. The inferred return type AirSearchFeatureScope differs
     * from OldAirFeatureScope, so both bindings can live in one graph.
     */
    @Provides
    fun provideAirFeature(
        resourceManager: ResourceManager,
        networkService: NetworkService,
        inAppNotificationService: InAppNotificationService,
        solvatecStoresScope: SolvatecStoresScope,
        analyticsService: AnalyticsService,
    ) = AirSearchFeatureScope(
        resourceManager = resourceManager,
        networkService = networkService,
        inAppNotificationService = inAppNotificationService,
        travelPolicyEndpoint = solvatecStoresScope.travelPolicyLceStore,
        accountStore = solvatecStoresScope.accountStore,
        analyticsService = analyticsService,
    )

    /**
     * Built through the FavoriteFeatureApi constructor rather than a create… factory. The argument
     * order differs from the parameter order, which is harmless because every argument is named.
     */
    @Provides
    fun provideFavoriteFeature(
        resourceManager: ResourceManager,
        networkService: NetworkService,
        inAppNotificationService: InAppNotificationService,
        analyticsService: AnalyticsService,
        featureTogglingService: FeatureTogglingService,
    ) = FavoriteFeatureApi(
        resourceManager = resourceManager,
        networkService = networkService,
        analyticsService = analyticsService,
        inAppNotificationService = inAppNotificationService,
        featureTogglingService = featureTogglingService,
    )

    /**
     * One of the few providers with no dependencies at all.
     */
    @Provides
    fun provideContactsFeature(): ContactsFeatureApi {
        // Called on every injection of ContactsFeatureApi, because the method is unscoped.
        return createContactsFeatureApi()
    }

    /**
     * Like the contacts provider, it needs nothing from the graph.
     */
    @Provides
    fun provideTripContainerFeature(): TripContainerFeatureApi {
        // Whether the feature object holds shared state depends only on what
        // createTripContainerFeatureApi returns.
        return createTripContainerFeatureApi()
    }


    /**
     * Provides OldAirFeatureScope. accountRights is evaluated once, when this method runs, and a
     * later change in accountStore does not re-run it. For example, if the account has not loaded,
     * valueSuccessOrNull() gives null, the ?. chain stops, and AccountResponse.Rights.default is
     * passed. A null info or null rights leads to the same default. The travel policy arrives
     * through observeContentOrDefault, with emptyList() as the fallback content.
     */
    @Provides
    fun provideAirFeatureApi(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        analyticsService: AnalyticsService,
        inAppNotificationService: InAppNotificationService,
        solvatecStoresScope: SolvatecStoresScope,
    ) = OldAirFeatureScope(
        resourceManager = resourceManager,
        analyticsService = analyticsService,
        networkService = networkService,
        inAppNotificationService = inAppNotificationService,
        accountRights = solvatecStoresScope.accountStore.valueSuccessOrNull()?.info?.rights
            ?: AccountResponse.Rights.default,
        travelPolicy = solvatecStoresScope.travelPolicyLceStore.observeContentOrDefault(emptyList()),
    )

    /**
     * Same four dependencies as provideSwAeroexpressFeatureApi, but it provides
     * AeroexpressFeatureScope from another package. The two types differ, so Dagger keeps the two
     * bindings apart.
     */
    @Provides
    fun provideAeroexpressFeatureScope(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        analyticsService: AnalyticsService,
        inAppNotificationService: InAppNotificationService,
    ) = AeroexpressFeatureScope(
        resourceManager = resourceManager,
        networkService = networkService,
        analyticsService = analyticsService,
        inAppNotificationService = inAppNotificationService,
    )

    /**
     * Needs no store or notification service, only the network, resources and analytics.
     */
    @Provides
    fun provideTrainSearchFeatureApi(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        analyticsService: AnalyticsService,
    ): TrainSearchFeatureApi {
        // The three services are forwarded to the factory unchanged.
        return createTrainSearchFeatureApi(
            networkService = networkService,
            resourceManager = resourceManager,
            analyticsService = analyticsService,
        )
    }

    /**
     * Combines the same two derived store values as provideAirFeatureApi: rights read once and a
     * travel-policy observation with an empty default.
     */
    @Provides
    fun provideTrainListFeatureApi(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        analyticsService: AnalyticsService,
        solvatecStoresScope: SolvatecStoresScope,
    ): TrainListFeatureApi {
        // If the account store has no success value, or its info or rights is null, the list
        // feature starts with Rights.default and keeps it for this instance.
        return createTrainListFeatureApi(
            accountRights = solvatecStoresScope.accountStore.valueSuccessOrNull()?.info?.rights
                ?: AccountResponse.Rights.default,
            networkService = networkService,
            resourceManager = resourceManager,
            analyticsService = analyticsService,
            travelPolicy = solvatecStoresScope.travelPolicyLceStore.observeContentOrDefault(emptyList()),
        )
    }

    /**
     * The filter feature gets the account rights but no NetworkService and no travel policy.
     */
    @Provides
    fun provideTrainFilterFeatureApi(
        resourceManager: ResourceManager,
        analyticsService: AnalyticsService,
        solvatecStoresScope: SolvatecStoresScope,
    ): TrainFilterFeatureApi {
        // The factory is named createFilterFeatureApi, not createTrainFilterFeatureApi, but it is
        // the one imported from the train_filter package. The rights fallback works as in the
        // train list provider.
        return createFilterFeatureApi(
            accountRights = solvatecStoresScope.accountStore.valueSuccessOrNull()?.info?.rights
                ?: AccountResponse.Rights.default,
            resourceManager = resourceManager,
            analyticsService = analyticsService,
        )
    }

    /**
     * The only train provider that also takes InAppNotificationService.
     */
    @Provides
    fun provideTrainDetailFeatureApi(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        analyticsService: AnalyticsService,
        inAppNotificationService: InAppNotificationService,
    ): TrainDetailFeatureApi {
        // All four services are forwarded unchanged.
        return createTrainDetailFeatureApi(
            networkService = networkService,
            resourceManager = resourceManager,
            analyticsService = analyticsService,
            inAppNotificationService = inAppNotificationService,
        )
    }

    /**
     * application.baseContext is the Context the application wraps, read when this method runs,
     * not the SolvatecApplication object itself.
     */
    @Provides
    fun provideTrainPlaceFeatureApi(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        application: SolvatecApplication,
    ): TrainPlaceFeatureApi {
        // Unlike the other train factories, this one takes no AnalyticsService but does need a
        // Context.
        return createTrainPlaceFeatureApi(
            networkService = networkService,
            resourceManager = resourceManager,
            context = application.baseContext,
        )
    }

    /**
     * Account-related stores are picked individually from solvatecStoresScope. The feature sees
     * only these stores, not the whole scope.
     */
    @Provides
    fun provideTripsFeatureScope(
        networkService: NetworkService,
        analyticsService: AnalyticsService,
        resourceManager: ResourceManager,
        tripsStore: Provider<TripsStore>,
        detailTripStore: DetailTripStore,
        inAppNotificationService: InAppNotificationService,
        context: Context,
        featureTogglingService: FeatureTogglingService,
        solvatecStoresScope: SolvatecStoresScope,
    ): TripsFeatureScope {
        // tripsStore::get is a function reference to the Dagger Provider, so no TripsStore is
        // requested while this method runs. One is requested each time the feature calls the
        // function, and whether calls share an instance depends on how TripsStore is bound.
        // DetailTripStore, by contrast, is resolved before this method is entered. The context
        // here comes from the plain Context binding, not from SolvatecApplication.
        return TripsFeatureScope(
            networkService = networkService,
            analyticsService = analyticsService,
            resourceManager = resourceManager,
            tripsStoreProvider = tripsStore::get,
            detailTripStore = detailTripStore,
            accountAnalyticsStore = solvatecStoresScope.accountAnalyticsStore,
            accountCompaniesStore = solvatecStoresScope.accountCompaniesStore,
            accountTagsStore = solvatecStoresScope.accountTagsStore,
            inAppNotificationService = inAppNotificationService,
            accountProjectsStore = solvatecStoresScope.accountProjectsStore,
            accountStore = solvatecStoresScope.accountStore,
            constantsStore = solvatecStoresScope.constantsStore,
            context = context,
            featureTogglingService = featureTogglingService,
        )
    }

    /**
     * Of the stores scope, only accountStore reaches the trip details feature.
     */
    @Provides
    fun provideTripDetailFeature(
        networkService: NetworkService,
        analyticsService: AnalyticsService,
        featureTogglingService: FeatureTogglingService,
        resourceManager: ResourceManager,
        solvatecStoresScope: SolvatecStoresScope,
    ): TripDetailsFeatureScope {
        // The last argument has no trailing comma, unlike the other calls. Because the arguments
        // are named, their order does not matter.
        return TripDetailsFeatureScope(
            networkService = networkService,
            analyticsService = analyticsService,
            accountStore = solvatecStoresScope.accountStore,
            featureTogglingService = featureTogglingService,
            resourceManager = resourceManager
        )
    }

    /**
     * Same baseContext source as the train place and expense files providers, read at provision
     * time.
     */
    @Provides
    fun provideExpenseListFeature(
        application: SolvatecApplication,
        networkService: NetworkService,
        featureTogglingService: FeatureTogglingService,
        analyticsService: AnalyticsService,
        resourceManager: ResourceManager,
    ): ExpenseListFeatureApi {
        // The context is read from the application each time this method runs.
        return createExpenseListFeatureApi(
            context = application.baseContext,
            networkService = networkService,
            featureTogglingService = featureTogglingService,
            analyticsService = analyticsService,
            resourceManager = resourceManager,
        )
    }

    /**
     * Needs only ResourceManager, so the filter does no network work through this wiring.
     */
    @Provides
    fun provideExpenseFilterFeature(
        resourceManager: ResourceManager,
    ): ExpenseFilterFeatureApi {
        // The resource manager is forwarded unchanged.
        return createExpenseFilterFeatureApi(
            resourceManager = resourceManager,
        )
    }

    /**
     * Scanner gets the network, analytics and resources, but no Context or content resolver,
     * unlike the expense files feature.
     */
    @Provides
    fun provideExpenseScannerFeature(
        networkService: NetworkService,
        analyticsService: AnalyticsService,
        resourceManager: ResourceManager,
    ): ExpenseScannerFeatureApi {
        // The three services are forwarded unchanged.
        return createExpenseScannerFeatureApi(
            networkService = networkService,
            analyticsService = analyticsService,
            resourceManager = resourceManager,
        )
    }

    /**
     * constantsStore is the only store taken from solvatecStoresScope here.
     */
    @Provides
    fun provideTaxiSearchFeature(
        resourceManager: ResourceManager,
        featureTogglingService: FeatureTogglingService,
        inAppNotificationService: InAppNotificationService,
        networkService: NetworkService,
        analyticsService: AnalyticsService,
        solvatecStoresScope: SolvatecStoresScope,
    ): TaxiSearchFeatureApi {
        // Constructed directly rather than through a create… function. Named arguments make the
        // reordered parameters harmless.
        return TaxiSearchFeatureApi(
            resourceManager = resourceManager,
            inAppNotificationService = inAppNotificationService,
            networkService = networkService,
            analyticsService = analyticsService,
            featureTogglingService = featureTogglingService,
            constantsStore = solvatecStoresScope.constantsStore,
        )
    }

    /**
     * The expense detail feature is the only expense feature here that receives both feature
     * toggling and in-app notifications.
     */
    @Provides
    fun provideExpenseDetailFeature(
        networkService: NetworkService,
        featureTogglingService: FeatureTogglingService,
        analyticsService: AnalyticsService,
        resourceManager: ResourceManager,
        inAppNotificationService: InAppNotificationService,
    ): ExpenseDetailFeatureApi {
        // The five services are forwarded unchanged.
        return createExpenseDetailFeatureApi(
            networkService = networkService,
            featureTogglingService = featureTogglingService,
            analyticsService = analyticsService,
            resourceManager = resourceManager,
            inAppNotificationService = inAppNotificationService,
        )
    }

    /**
     * History needs only resources.
     */
    @Provides
    fun provideExpenseDetailHistoryFeature(
        resourceManager: ResourceManager,
    ): ExpenseDetailHistoryFeatureApi {
        // The resource manager is forwarded unchanged.
        return createExpenseDetailHistoryFeatureApi(
            resourceManager = resourceManager,
        )
    }

    /**
     * Creation gets only the network and resources, with no analytics or toggling.
     */
    @Provides
    fun provideExpenseCreateFeature(
        networkService: NetworkService,
        resourceManager: ResourceManager,
    ): ExpenseCreateFeatureApi {
        // Both services are forwarded unchanged.
        return createExpenseCreateFeatureApi(
            networkService = networkService,
            resourceManager = resourceManager,
        )
    }

    /**
     * Like history, the approve feature depends only on ResourceManager.
     */
    @Provides
    fun provideExpenseDetailApproveFeature(
        resourceManager: ResourceManager,
    ): ExpenseDetailApproveFeatureApi {
        // The resource manager is forwarded unchanged.
        return createExpenseDetailApproveFeatureApi(
            resourceManager = resourceManager,
        )
    }

    /**
     * The approval reports list gets the network and resources only.
     */
    @Provides
    fun provideExpenseApprovalReportsListFeature(
        networkService: NetworkService,
        resourceManager: ResourceManager,
    ): ExpenseApprovalReportsListFeatureApi {
        // Both services are forwarded unchanged.
        return createExpenseApprovalReportsListFeatureApi(
            networkService = networkService,
            resourceManager = resourceManager,
        )
    }

    /**
     * The only provider that hands a ContentResolver to a feature. It and the context are both
     * taken from the injected SolvatecApplication.
     */
    @Provides
    fun provideExpenseFilesFeature(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        application: SolvatecApplication,
    ): ExpenseFilesFeatureApi {
        // Both values are read from the application each time this method runs.
        return createExpenseFilesFeatureApi(
            networkService = networkService,
            resourceManager = resourceManager,
            contentResolver = application.contentResolver,
            context = application.baseContext,
        )
    }

    /**
     * DebugPanelApplication, DebugPanelEnvironments and AnalyticsService.Config must each have
     * their own binding in the component, or Dagger fails at build time when resolving this
     * method.
     */
    @Provides
    fun provideDebugPanelFeatureScope(
        application: SolvatecApplication,
        inAppNotificationService: InAppNotificationService,
        persistentDataService: PersistentDataService,
        featureTogglingService: FeatureTogglingService,
        resourceManager: ResourceManager,

        applicationInfo: DebugPanelApplication,
        environments: DebugPanelEnvironments,

        analyticsConfiguration: AnalyticsService.Config,

        solvatecStoresScope: SolvatecStoresScope,
    ): DebugPanelFeatureScope {
        // context is the SolvatecApplication object itself, not its baseContext as in the train
        // place and expense providers. firebasePushTokenFactory is a lambda, so nothing is fetched
        // here. Each call asks FirebaseMessaging for the token, and await() suspends until the
        // Task completes. A failed Task makes await() throw its exception to the caller.
        return DebugPanelFeatureScope(
            context = application,
            inAppNotificationService = inAppNotificationService,
            featureTogglingService = featureTogglingService,
            accountStore = solvatecStoresScope.accountStore,
            persistentDataService = persistentDataService,
            resourceManager = resourceManager,
            applicationInfo = applicationInfo,
            environments = environments,
            analyticsConfiguration = analyticsConfiguration,
            firebasePushTokenFactory = {
                FirebaseMessaging.getInstance().token.await()
            },
        )
    }

    /**
     * BookingStore is injected here and in provideTransferFeatureScope, so both features share an
     * instance only if the BookingStore binding is scoped.
     */
    @Provides
    fun provideBookingFeature(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        inAppNotificationService: InAppNotificationService,
        bookingStore: BookingStore,
        featureTogglingService: FeatureTogglingService,
        analyticsService: AnalyticsService,
        solvatecStoresScope: SolvatecStoresScope,
    ): BookingFeatureApi {
        // accountStore is the only value taken from the stores scope. The other six dependencies
        // are forwarded as they came in.
        return BookingFeatureApi(
            networkService = networkService,
            resourceManager = resourceManager,
            inAppNotificationService = inAppNotificationService,
            bookingStore = bookingStore,
            featureTogglingService = featureTogglingService,
            analyticsService = analyticsService,
            accountStore = solvatecStoresScope.accountStore,
        )
    }

    /**
     * The auth feature gets PersistentDataService and no stores from SolvatecStoresScope.
     */
    @Provides
    fun provideAuthFeature(
        resourceManager: ResourceManager,
        networkService: NetworkService,
        persistentDataService: PersistentDataService,
        analyticsService: AnalyticsService,
    ) = AuthFeatureApi(
        resourceManager = resourceManager,
        networkService = networkService,
        persistentDataService = persistentDataService,
        analyticsService = analyticsService,
    )

    /**
     * The return type is inferred as TravelPolicyViolationApi.
     */
    @Provides
    fun provideTravelViolationFeature(
        resourceManager: ResourceManager,
        networkService: NetworkService,
        inAppNotificationService: InAppNotificationService,
        analyticsService: AnalyticsService,
    ) = TravelPolicyViolationApi(
        networkService = networkService,
        analyticsService = analyticsService,
        resourceManager = resourceManager,
        inAppNotificationService = inAppNotificationService,
    )

    /**
     * Combines accountStore with PinCodeService and NewFeaturesService, so the profile feature
     * sees the same pin code binding as providePinCodeFeature.
     */
    @Provides
    fun provideProfileFeatureScope(
        resourceManager: ResourceManager,
        analyticsService: AnalyticsService,
        featureTogglingService: FeatureTogglingService,
        solvatecStoresScope: SolvatecStoresScope,
        pinCodeService: PinCodeService,
        newFeaturesService: NewFeaturesService,
    ) = ProfileFeatureScope(
        resourceManager = resourceManager,
        accountStore = solvatecStoresScope.accountStore,
        analyticsService = analyticsService,
        featureTogglingService = featureTogglingService,
        pinCodeService = pinCodeService,
        newFeaturesService = newFeaturesService,
    )



    /**
     * The only provider taking SignalRService. Travel policy is passed as the
     * observeContentOrDefault(emptyList()) result under the name travelPolicyFlow.
     * FeatureTogglingService is passed under the name togglingService.
     */
    @Provides
    fun provideHotelFeatureScope(
        networkService: NetworkService,
        signalRService: SignalRService,
        resourceManager: ResourceManager,
        inAppNotificationService: InAppNotificationService,
        analyticsService: AnalyticsService,
        solvatecStoresScope: SolvatecStoresScope,
        featureTogglingService: FeatureTogglingService,
    ) = HotelFeatureScope(
        networkService = networkService,
        signalRService = signalRService,
        travelPolicyFlow = solvatecStoresScope.travelPolicyLceStore.observeContentOrDefault(emptyList()),
        accountStore = solvatecStoresScope.accountStore,
        resourceManager = resourceManager,
        inAppNotificationService = inAppNotificationService,
        analyticsService = analyticsService,
        togglingService = featureTogglingService,
    )

    /**
     * Approvals uses accountStore but no notification service or toggling.
     */
    @Provides
    fun provideApprovalsFeatureScope(
        networkService: NetworkService,
        resourceManager: ResourceManager,
        analyticsService: AnalyticsService,
        solvatecStoresScope: SolvatecStoresScope,
    ): ApprovalsFeatureScope {
        // The four values are forwarded unchanged.
        return ApprovalsFeatureScope(
            networkService = networkService,
            resourceManager = resourceManager,
            analyticsService = analyticsService,
            accountStore = solvatecStoresScope.accountStore,
        )
    }

    /**
     * Dagger matches parameters by type, so onAppNotificationService receives the
     * InAppNotificationService binding whatever the parameter is named; it is passed on as
     * inAppNotificationService.
     */
    @Provides
    fun provideEmployeesFeatureScope(
        networkService: NetworkService,
        analyticsService: AnalyticsService,
        resourceManager: ResourceManager,
        solvatecStoresScope: SolvatecStoresScope,
        onAppNotificationService: InAppNotificationService,
        featureTogglingService: FeatureTogglingService,
    ): EmployeesFeatureScope {
        // Receives the travel policy as the observeContentOrDefault(emptyList()) result under the
        // name travelPolicies, unlike TransferFeatureScope, which gets travelPolicyLceStore
        // directly.
        return EmployeesFeatureScope(
            networkService = networkService,
            analyticsService = analyticsService,
            accountStore = solvatecStoresScope.accountStore,
            accountEnumsStore = solvatecStoresScope.accountEnumsStore,
            accountCompaniesStore = solvatecStoresScope.accountCompaniesStore,
            accountProjectsStore = solvatecStoresScope.accountProjectsStore,
            travelPolicies = solvatecStoresScope.travelPolicyLceStore.observeContentOrDefault(emptyList()),
            accountTagStore = solvatecStoresScope.accountTagsStore,
            resourceManager = resourceManager,
            inAppNotificationService = onAppNotificationService,
            featureTogglingService = featureTogglingService,
        )
    }

    /**
     * networkService is stg.network.NetworkService, imported as StgNetworkService, a different
     * type from the NetworkService injected everywhere else. The component therefore needs a
     * separate binding for it.
     */
    @Provides
    fun provideTransferFeatureScope(
        networkService: StgNetworkService,
        analyticsService: AnalyticsService,
        bookingStore: BookingStore,
        resourceManager: ResourceManager,
        solvatecStoresScope: SolvatecStoresScope,
        inAppNotificationService: InAppNotificationService,
    ): TransferFeatureScope {
        // refreshCart is a reference bound to the BookingStore instance injected into this call,
        // so invoking it calls refresh on that instance. This feature gets accountLceStore rather
        // than accountStore, and the travel-policy store itself rather than an observed list.
        return TransferFeatureScope(
            networkService = networkService,
            analyticsService = analyticsService,
            refreshCart = bookingStore::refresh,
            travelPolicyStore = solvatecStoresScope.travelPolicyLceStore,
            accountStore = solvatecStoresScope.accountLceStore,
            resourceManager = resourceManager,
            inAppNotificationService = inAppNotificationService,

        )
    }
    /**
     * Provides AeroexpressFeatureApi from the sw_aeroexpress_search package with the same inputs
     * as provideAeroexpressFeatureScope, so both aeroexpress entry points can be injected.
     */
    @Provides
    fun provideSwAeroexpressFeatureApi(
        resourceManager: ResourceManager,
        networkService: NetworkService,
        analyticsService: AnalyticsService,
        inAppNotificationService: InAppNotificationService,
    ) = AeroexpressFeatureApi(
        resourceManager = resourceManager,
        networkService = networkService,
        analyticsService = analyticsService,
        inAppNotificationService = inAppNotificationService,
    )
}
