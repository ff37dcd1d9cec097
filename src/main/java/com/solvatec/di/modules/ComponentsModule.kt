/*
 * Wires the app's navigation tree for Dagger. All but one provider return a creator lambda that
 * captures injected services and builds its coordinator only when invoked with a component
 * context, plus typed params for the WithParams variants. Parents receive their children's
 * creators as parameters: Root leads to Auth, Home and PinCode; Home leads to Main, Trips,
 * Expenses, Profile and HotelInfo; Main, Favorite and Profile fan out to the travel, expense and
 * contacts flows. Services handed in as parameters are captured as given, while stores on
 * SolvatecStoresScope are read inside each lambda. Dagger resolves each creator by its full
 * generic type, so a provider cycle fails the build.
 */
package com.solvatec.di.modules

import com.solvatec.BuildConfig
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.chat.ChatService
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.stores.NewFeaturesService
import com.solvatec.core.stores.PinCodeService
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.data.feature_toggling.providers.ToggleFeatureProvider
import com.solvatec.data.services.AuthService
import com.solvatec.expense_files.ExpenseFilesFeatureApi
import com.solvatec.feature.aeroexpress_search.AeroexpressFeatureScope
import com.solvatec.feature.air_search.OldAirFeatureScope
import com.solvatec.feature.approvals.ApprovalsFeatureScope
import com.solvatec.feature.auth.AuthFeatureApi
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.contacts.ContactsFeatureApi
import com.solvatec.feature.debug_panel.DebugPanelFeatureScope
import com.solvatec.feature.employees.EmployeesFeatureScope
import com.solvatec.feature.expense_create.ExpenseCreateFeatureApi
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi
import com.solvatec.feature.expense_detail_approve.ExpenseDetailApproveFeatureApi
import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi
import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi
import com.solvatec.feature.expense_list.ExpenseListFeatureApi
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi
import com.solvatec.feature.favorite.FavoriteFeatureApi
import com.solvatec.feature.home.HomeFeatureApi
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.main.MainFeatureApi
import com.solvatec.feature.profile.ProfileFeatureScope
import com.solvatec.feature.sw_aeroexpress_search.AeroexpressFeatureApi
import com.solvatec.feature.taxi_search.TaxiSearchFeatureApi
import com.solvatec.feature.train_detail.TrainDetailFeatureApi
import com.solvatec.feature.train_filter.TrainFilterFeatureApi
import com.solvatec.feature.train_list.TrainListFeatureApi
import com.solvatec.feature.train_place.TrainPlaceFeatureApi
import com.solvatec.feature.train_search.TrainSearchFeatureApi
import com.solvatec.feature.transfer.TransferFeatureScope
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.presentation.coordinators.auth.AuthCoordinator
import com.solvatec.presentation.coordinators.home.SolvatecHomeCoordinator
import com.solvatec.presentation.coordinators.home.aeroexpress.AeroexpressCoordinator
import com.solvatec.presentation.coordinators.home.air.AirCoordinator
import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator
import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator
import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import com.solvatec.presentation.coordinators.home.main.MainCoordinator
import com.solvatec.presentation.coordinators.home.main.expenses.ExpenseCreateCoordinator
import com.solvatec.presentation.coordinators.home.profile.ProfileCoordinator
import com.solvatec.presentation.coordinators.home.profile.approval.ExpenseApprovalCoordinator
import com.solvatec.presentation.coordinators.home.taxi.TaxiCoordinator
import com.solvatec.presentation.coordinators.home.train.TrainCoordinator
import com.solvatec.presentation.coordinators.home.transfer.TransferCoordinator
import com.solvatec.presentation.coordinators.home.travel.expenses.ExpensesCoordinator
import com.solvatec.presentation.coordinators.home.travel.trips.TripsCoordinator
import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator
import com.solvatec.presentation.coordinators.root.RootCoordinator
import com.solvatec.travelpolicy.violation.message.TravelPolicyViolationApi

import dagger.Module
import dagger.Provides

import stg.coordinator.NavigationCoordinatorCreator
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.presentation.resource.ResourceManager

import today.solvatec.air_search.AirSearchFeatureScope
import today.solvatec.core.entity_store.SolvatecStoresScope
import today.solvatec.feature.pin_code.PinCodeFeatureScope

@Module
class ComponentsModule {

    /**
     * The type argument of NavigationCoordinatorCreator is inferred from the lambda's result, so
     * this binds NavigationCoordinatorCreator<RootCoordinator>. Changing the constructed class
     * changes the key that injection sites must ask for. Root receives the creators for the auth,
     * home and pin-code branches. accountStore is read from solvatecStoresScope inside the lambda,
     * that is, when each RootCoordinator is built.
     */
    @Provides
    fun provideRootCoordinatorCreator(
        inAppNotificationService: InAppNotificationService,
        authService: AuthService,
        toggleFeatureProvider: ToggleFeatureProvider,
        debugPanelFeatureScope: DebugPanelFeatureScope,
        workspaceService: WorkspaceService,
        solvatecStoresScope: SolvatecStoresScope,
        authCoordinatorCreator: NavigationCoordinatorCreator<AuthCoordinator>,
        solvatecHomeCoordinatorCreator: NavigationCoordinatorCreator<SolvatecHomeCoordinator>,
        pinCodeCoordinatorCreator: NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>,
        pinCodeService: PinCodeService,
        featureTogglingService: FeatureTogglingService,
    ) = NavigationCoordinatorCreator { componentContext ->
        RootCoordinator(
            componentContext = componentContext,
            debugPanelFeatureScope = debugPanelFeatureScope,
            inAppNotificationService = inAppNotificationService,
            authService = authService,
            toggleFeatureProvider = toggleFeatureProvider,
            workspaceService = workspaceService,
            accountStore = solvatecStoresScope.accountStore,
            authCoordinatorCreator = authCoordinatorCreator,
            solvatecHomeCoordinatorCreator = solvatecHomeCoordinatorCreator,
            pinCodeCoordinatorCreator = pinCodeCoordinatorCreator,
            pinCodeService = pinCodeService,
            featureTogglingService = featureTogglingService,
        )
    }

    /**
     * This binds NavigationCoordinatorCreator<AuthCoordinator>, which Root takes as
     * authCoordinatorCreator. The creator has no params. Each call builds a new AuthCoordinator
     * around the same captured authService, authFeatureApi and deepLinkStore, so any state held in
     * those three objects is seen by every AuthCoordinator this creator builds.
     */
    @Provides
    fun provideAuthCoordinatorCreator(
        authService: AuthService,
        authFeatureApi: AuthFeatureApi,
        deepLinkStore: DeepLinkStore,
    ) = NavigationCoordinatorCreator { componentContext ->
        AuthCoordinator(
            componentContext = componentContext,
            authService = authService,
            authFeatureApi = authFeatureApi,
            deepLinkStore = deepLinkStore,
        )
    }

    /**
     * This provides the pin-code creator that both Root and Profile inject. The explicit type
     * arguments set the Dagger key to NavigationCoordinatorWithParamsCreator<PinCodeCoordinator,
     * PinCodeCoordinator.Params>. A parameter declared with any other Params type would not match
     * this binding and would need a provider of its own.
     */
    @Provides
    fun providePinCodeCoordinatorCreator(
        pinCodeService: PinCodeService,
        pinCodeFeatureScope: PinCodeFeatureScope,
        resourceManager: ResourceManager,
        authService: AuthService,
        inAppNotificationService: InAppNotificationService,
        analyticsService: AnalyticsService,
    ) = NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params> {
        // componentContext and params come from whoever invokes the creator and are passed
        // straight through. The other six arguments are the same captured instances for every PIN
        // screen this creator builds, so only the context and params tell one PinCodeCoordinator
        // from another.
        componentContext,
        params,
        ->
        PinCodeCoordinator(
            componentContext = componentContext,
            pinCodeService = pinCodeService,
            pinCodeFeatureScope = pinCodeFeatureScope,
            resourceManager = resourceManager,
            params = params,
            inAppNotificationService = inAppNotificationService,
            authService = authService,
            analyticsService = analyticsService,
        )
    }

    /**
     * AirSearchFeatureScope comes from the today.solvatec package and is a different type from the
     * OldAirFeatureScope that Main and Favorite take. Air shares the injected BookingStore.
     */
    @Provides
    fun provideAirCoordinatorCreator(
        airFeatureScope: AirSearchFeatureScope,
        bookingStore: BookingStore,
    ) = NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params> { componentContext, params ->
        AirCoordinator(
            componentContext = componentContext,
            params = params,
            airFeatureScope = airFeatureScope,
            bookingStore = bookingStore,
        )
    }

    /**
     * This binds NavigationCoordinatorCreator<SolvatecHomeCoordinator>, the key Root injects.
     * Dagger keys on the inferred return type, not on the method name, so dropping the provide
     * prefix used elsewhere changes nothing. Home pulls in the Main, Trips, Expenses, Profile and
     * HotelInfo creators and a BookingCoordinator.Dependencies. Each of those providers, and
     * everything they need in turn, must resolve for this one to compile.
     */
    @Provides
    fun solvatecHomeCoordinatorCreator(
        bookingStore: BookingStore,
        homeFeatureApi: HomeFeatureApi,
        bookingCoordinatorDependencies: BookingCoordinator.Dependencies,
        authService: AuthService,
        featureTogglingService: FeatureTogglingService,
        solvatecStoresScope: SolvatecStoresScope,
        mainCoordinatorCreator: NavigationCoordinatorCreator<MainCoordinator>,
        tripsCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params>,
        expensesCoordinatorCreator: NavigationCoordinatorCreator<ExpensesCoordinator>,
        profileCoordinatorCreator: NavigationCoordinatorCreator<ProfileCoordinator>,
        hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<
            HotelInfoCoordinator,
            HotelInfoCoordinator.Params,
            >,
        newFeaturesService: NewFeaturesService,
    ) = NavigationCoordinatorCreator {
        // The component context arrives as the implicit it. bookingCoordinatorDependencies is the
        // object built by provideBookingCoordinatorDependencies when Home's creator was provided.
        // accountStore is read from solvatecStoresScope each time this lambda runs. The
        // bookingStore passed here and the one inside bookingCoordinatorDependencies both come
        // from the BookingStore binding. Whether they are one instance depends on how that binding
        // is scoped.
        SolvatecHomeCoordinator(
            componentContext = it,
            bookingStore = bookingStore,
            homeFeatureApi = homeFeatureApi,
            bookingCoordinatorDependencies = bookingCoordinatorDependencies,
            hotelInfoCoordinatorCreator = hotelInfoCoordinatorCreator,
            authService = authService,
            featureTogglingService = featureTogglingService,
            accountStore = solvatecStoresScope.accountStore,
            mainCoordinatorCreator = mainCoordinatorCreator,
            tripsCoordinatorCreator = tripsCoordinatorCreator,
            expensesCoordinatorCreator = expensesCoordinatorCreator,
            profileCoordinatorCreator = profileCoordinatorCreator,
            newFeaturesService = newFeaturesService,
        )
    }

    /**
     * This binds NavigationCoordinatorCreator<MainCoordinator>, which Home requests. Main takes
     * nine child creators: aeroexpress, favorite, train, taxi, expense create, hotel, air,
     * contacts and transfer. It also receives two air inputs: OldAirFeatureScope directly, and
     * AirSearchFeatureScope only through airCoordinatorCreator. Favorite requests its own train,
     * hotel, air and transfer creators, so Main's and Favorite's are separate creator objects.
     */
    @Provides
    fun provideMainCoordinatorCreator(
        featureTogglingService: FeatureTogglingService,
        chatService: ChatService,
        bookingStore: BookingStore,
        mainFeatureApi: MainFeatureApi,
        oldAirFeatureScope: OldAirFeatureScope,
        aeroexpressFeatureScope: AeroexpressFeatureScope,
        solvatecStoresScope: SolvatecStoresScope,
        aeroexpressCoordinatorCreator: NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator,
                AeroexpressCoordinator.Params>,
        favoriteCoordinatorCreator: NavigationCoordinatorWithParamsCreator<FavoriteCoordinator,
                FavoriteCoordinator.Params>,
        trainCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TrainCoordinator,
                TrainCoordinator.Params>,
        taxiCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params>,
        expenseCreateCoordinatorCreator: NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator,
                ExpenseCreateCoordinator.Params>,
        hotelCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>,
        airCoordinatorCreator: NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>,
        contactsCoordinatorCreator: NavigationCoordinatorWithParamsCreator<ContactsCoordinator,
                ContactsCoordinator.Params>,
        transferCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TransferCoordinator,
                TransferCoordinator.Params>,
        workspaceService: WorkspaceService,
        persistentDataService: PersistentDataService,
    ) = NavigationCoordinatorCreator {
        // The account store is read when each MainCoordinator is built.
        MainCoordinator(
            componentContext = it,
            accountStore = solvatecStoresScope.accountStore,
            bookingStore = bookingStore,
            aeroexpressFeatureScope = aeroexpressFeatureScope,
            aeroexpressCoordinatorCreator = aeroexpressCoordinatorCreator,
            oldAirFeatureScope = oldAirFeatureScope,
            mainFeatureApi = mainFeatureApi,
            featureTogglingService = featureTogglingService,
            chatService = chatService,
            favoriteCoordinatorCreator = favoriteCoordinatorCreator,
            airCoordinatorCreator = airCoordinatorCreator,
            trainCoordinatorCreator = trainCoordinatorCreator,
            taxiCoordinatorCreator = taxiCoordinatorCreator,
            expenseCreateCoordinatorCreator = expenseCreateCoordinatorCreator,
            hotelCoordinatorCreator = hotelCoordinatorCreator,
            contactsCoordinatorCreator = contactsCoordinatorCreator,
            transferCoordinatorCreator = transferCoordinatorCreator,
            workspaceService = workspaceService,
            persistentDataService = persistentDataService,
        )
    }

    /**
     * This binds the HotelInfo creator that Home, Favorite, Trips and Profile inject. Being
     * unscoped, each of them gets its own creator object, and every one captures whatever
     * HotelFeatureScope, BookingFeatureApi and DeepLinkStore Dagger supplies at that moment.
     * Unlike provideHotelCoordinatorCreator, it takes no BookingStore or FeatureTogglingService.
     */
    @Provides
    fun provideHotelInfoCreator(
        hotelFeatureScope: HotelFeatureScope,
        bookingFeatureApi: BookingFeatureApi,
        deepLinkStore: DeepLinkStore,
    ) = NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params> { componentContext, params ->
        HotelInfoCoordinator(
            componentContext = componentContext,
            params = params,
            deepLinkStore = deepLinkStore,
            hotelFeatureScope = hotelFeatureScope,
            bookingFeatureApi = bookingFeatureApi,
        )
    }

    /**
     * Favorite opens the train, hotel, hotel info, air and transfer flows through their creators.
     * None of those providers may therefore depend on the Favorite creator. The FavoriteFeatureApi
     * parameter is named favorite, as in FavoriteCoordinator.
     */
    @Provides
    fun provideFavoriteCoordinatorCreator(
        bookingStore: BookingStore,
        oldAirFeatureScope: OldAirFeatureScope,
        favorite: FavoriteFeatureApi,
        analyticsService: AnalyticsService,
        trainCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>,
        hotelCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>,
        hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
        featureTogglingService: FeatureTogglingService,
        airCoordinatorCreator: NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>,
        transferCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>,
    ) = NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params> { componentContext, params ->
        FavoriteCoordinator(
            componentContext = componentContext,
            params = params,
            bookingStore = bookingStore,
            oldAirFeatureScope = oldAirFeatureScope,
            favorite = favorite,
            analyticsService = analyticsService,
            trainCoordinatorCreator = trainCoordinatorCreator,
            hotelCoordinatorCreator = hotelCoordinatorCreator,
            hotelInfoCoordinatorCreator = hotelInfoCoordinatorCreator,
            airCoordinatorCreator = airCoordinatorCreator,
            transferCoordinatorCreator = transferCoordinatorCreator,
            featureTogglingService = featureTogglingService,
        )
    }

    /**
     * This binds the train creator that both Main and Favorite request. Each TrainCoordinator
     * built receives the same five train feature APIs, for search, list, filter, detail and place.
     * Nothing is computed here beyond passing componentContext and params through from the caller.
     */
    @Provides
    fun provideTrainCoordinatorCreator(
        trainSearchFeatureApi: TrainSearchFeatureApi,
        trainListFeatureApi: TrainListFeatureApi,
        trainFilterFeatureApi: TrainFilterFeatureApi,
        trainDetailFeatureApi: TrainDetailFeatureApi,
        trainPlaceFeatureApi: TrainPlaceFeatureApi,
    ) = NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params> { componentContext, params ->
        TrainCoordinator(
            componentContext = componentContext,
            params = params,
            trainSearchFeatureApi = trainSearchFeatureApi,
            trainListFeatureApi = trainListFeatureApi,
            trainFilterFeatureApi = trainFilterFeatureApi,
            trainDetailFeatureApi = trainDetailFeatureApi,
            trainPlaceFeatureApi = trainPlaceFeatureApi,
        )
    }

    /**
     * This binds the taxi creator that Main requests. The Dagger parameter taxiSearchFeature is
     * passed to TaxiCoordinator as taxiSearchFeatureApi. Dagger ignores parameter names, so only
     * the named argument on the constructor side has to match TaxiCoordinator. BookingStore and
     * DeepLinkStore are the same injected instances Main and the hotel flows receive from their
     * bindings.
     */
    @Provides
    fun provideTaxiCoordinatorCreator(
        bookingStore: BookingStore,
        taxiSearchFeature: TaxiSearchFeatureApi,
        deepLinkStore: DeepLinkStore,
    ) = NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params> { componentContext, params ->
        TaxiCoordinator(
            componentContext = componentContext,
            params = params,
            bookingStore = bookingStore,
            taxiSearchFeatureApi = taxiSearchFeature,
            deepLinkStore = deepLinkStore,
        )
    }

    /**
     * This binds the Trips creator, which Home injects under
     * NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params>. The
     * parameter tripDetailFeatureApi is typed TripDetailsFeatureScope and passed on as
     * tripDetailsFeatureScope. Dagger picks it by that type, not by the Api in its name. Trips
     * reaches HotelInfo only through its creator, but uses the injected BookingFeatureApi
     * directly.
     */
    @Provides
    fun provideTripsCoordinatorCreator(
        tripsFeatureScope: TripsFeatureScope,
        tripDetailFeatureApi: TripDetailsFeatureScope,
        featureTogglingService: FeatureTogglingService,
        bookingFeatureApi: BookingFeatureApi,
        hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<
            HotelInfoCoordinator,
            HotelInfoCoordinator.Params,
            >,
        deepLinkStore: DeepLinkStore,
    ) = NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params> { componentContext, params ->
        TripsCoordinator(
            componentContext = componentContext,
            params = params,
            tripsFeatureScope = tripsFeatureScope,
            tripDetailsFeatureScope = tripDetailFeatureApi,
            featureTogglingService = featureTogglingService,
            hotelInfoCoordinatorCreator = hotelInfoCoordinatorCreator,
            bookingFeatureApi = bookingFeatureApi,
            deepLinkStore = deepLinkStore,
        )
    }

    /**
     * This is a parameterless creator. accountStore and expenseSettingsStore are both read from
     * solvatecStoresScope when each ExpensesCoordinator is built. The scanner and detail
     * parameters get shorter names here than the ones they are passed under.
     */
    @Provides
    fun provideExpensesCoordinatorCreator(
        expenseListFeatureApi: ExpenseListFeatureApi,
        expenseFilterFeatureApi: ExpenseFilterFeatureApi,
        scannerFeatureApi: ExpenseScannerFeatureApi,
        expenseCreateFeatureApi: ExpenseCreateFeatureApi,
        detailFeatureApi: ExpenseDetailFeatureApi,
        detailHistoryFeatureApi: ExpenseDetailHistoryFeatureApi,
        detailApproveFeatureApi: ExpenseDetailApproveFeatureApi,
        expenseFilesFeatureApi: ExpenseFilesFeatureApi,
        inAppNotificationService: InAppNotificationService,
        solvatecStoresScope: SolvatecStoresScope,
    ) = NavigationCoordinatorCreator {
        // The component context arrives as the implicit it because this creator has no params. Of
        // the three expense creators, only this one receives the list and filter feature APIs. It
        // forwards eight feature APIs in all: list, filter, scanner, create, detail, detail
        // history, detail approve and files.
        ExpensesCoordinator(
            componentContext = it,
            expenseListFeatureApi = expenseListFeatureApi,
            expenseFilterFeatureApi = expenseFilterFeatureApi,
            expenseScannerFeatureApi = scannerFeatureApi,
            expenseDetailFeatureApi = detailFeatureApi,
            expenseDetailHistoryFeatureApi = detailHistoryFeatureApi,
            expenseDetailApproveFeatureApi = detailApproveFeatureApi,
            expenseCreateFeatureApi = expenseCreateFeatureApi,
            expenseFilesFeatureApi = expenseFilesFeatureApi,
            accountStore = solvatecStoresScope.accountStore,
            inAppNotificationService = inAppNotificationService,
            expenseSettingsStore = solvatecStoresScope.expenseSettingsStore,
        )
    }

    /**
     * This binds the expense approval creator that Profile injects. It forwards four expense
     * feature APIs: scanner, detail, detail history and files. Unlike the Expenses and
     * ExpenseCreate creators, it has no create or approve API. As in those two, accountStore and
     * expenseSettingsStore are read from solvatecStoresScope each time the lambda runs.
     */
    @Provides
    fun provideExpenseApprovalCoordinatorCreator(
        expenseScannerFeatureApi: ExpenseScannerFeatureApi,
        expenseDetailFeatureApi: ExpenseDetailFeatureApi,
        expenseDetailHistoryFeatureApi: ExpenseDetailHistoryFeatureApi,
        expenseFilesFeatureApi: ExpenseFilesFeatureApi,
        inAppNotificationService: InAppNotificationService,
        solvatecStoresScope: SolvatecStoresScope,
    ) = NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params> {
            // The first lambda parameter is named viewContext here but is passed on as
            // componentContext. It is the same context value the other creators call
            // componentContext or it. params is supplied by Profile when it invokes the creator.
            viewContext, params ->
        ExpenseApprovalCoordinator(
            componentContext = viewContext,
            params = params,
            expenseScannerFeatureApi = expenseScannerFeatureApi,
            expenseDetailFeatureApi = expenseDetailFeatureApi,
            expenseDetailHistoryFeatureApi = expenseDetailHistoryFeatureApi,
            expenseFilesFeatureApi = expenseFilesFeatureApi,
            accountStore = solvatecStoresScope.accountStore,
            inAppNotificationService = inAppNotificationService,
            expenseSettingsStore = solvatecStoresScope.expenseSettingsStore,
        )
    }

    /**
     * This binds the expense-create creator that Main requests. It forwards six feature APIs, the
     * Expenses set without list and filter. Both this provider and
     * provideExpensesCoordinatorCreator take ExpenseCreateFeatureApi, so whether they share one
     * instance depends on that binding's scope, not on this module.
     */
    @Provides
    fun provideExpenseCreateCoordinatorCreator(
        expenseScannerFeatureApi: ExpenseScannerFeatureApi,
        expenseCreateFeatureApi: ExpenseCreateFeatureApi,
        expenseDetailFeatureApi: ExpenseDetailFeatureApi,
        expenseDetailHistoryFeatureApi: ExpenseDetailHistoryFeatureApi,
        expenseDetailApproveFeatureApi: ExpenseDetailApproveFeatureApi,
        expenseFilesFeatureApi: ExpenseFilesFeatureApi,
        inAppNotificationService: InAppNotificationService,
        solvatecStoresScope: SolvatecStoresScope,
    ) = NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params> {
            // This has the same shape as the approval lambda: viewContext becomes
            // componentContext, and params comes from the caller. Here the caller is Main, through
            // its expenseCreateCoordinatorCreator. accountStore and expenseSettingsStore are read
            // at build time, so each coordinator gets whatever solvatecStoresScope holds then.
            viewContext, params ->
        ExpenseCreateCoordinator(
            componentContext = viewContext,
            params = params,
            expenseScannerFeatureApi = expenseScannerFeatureApi,
            expenseDetailFeatureApi = expenseDetailFeatureApi,
            expenseDetailHistoryFeatureApi = expenseDetailHistoryFeatureApi,
            expenseDetailApproveFeatureApi = expenseDetailApproveFeatureApi,
            expenseCreateFeatureApi = expenseCreateFeatureApi,
            expenseFilesFeatureApi = expenseFilesFeatureApi,
            accountStore = solvatecStoresScope.accountStore,
            inAppNotificationService = inAppNotificationService,
            expenseSettingsStore = solvatecStoresScope.expenseSettingsStore,
        )
    }

    /**
     * networkService, resourceManager, analyticsService, inAppNotificationService and
     * featureTogglingService are used only to build the per-approval booking objects inside
     * the bookingApprovals lambda. The bookingApprovals parameter is the shared
     * BookingCoordinator.Dependencies and serves as the template for those copies.
     */
    @Provides
    fun provideProfileCoordinatorCreator(
        networkService: NetworkService,
        authService: AuthService,
        chatService: ChatService,
        analyticsService: AnalyticsService,
        bookingApprovals: BookingCoordinator.Dependencies,
        profileFeatureScope: ProfileFeatureScope,
        approvalsFeatureScope: ApprovalsFeatureScope,
        employeesFeatureScope: EmployeesFeatureScope,
        deepLinkStore: DeepLinkStore,
        resourceManager: ResourceManager,
        inAppNotificationService: InAppNotificationService,
        featureTogglingService: FeatureTogglingService,
        solvatecStoresScope: SolvatecStoresScope,
        favoriteCoordinatorCreator: NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>,
        expenseApprovalCoordinatorCreator: NavigationCoordinatorWithParamsCreator<
            ExpenseApprovalCoordinator,
            ExpenseApprovalCoordinator.Params,
            >,
        contactsCoordinatorCreator: NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>,
        hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
        pinCodeCoordinatorCreator: NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>,
    ) = NavigationCoordinatorCreator {
        // bookingApprovals does not reuse the injected BookingStore. Each call builds a new
        // BookingStore in ApprovalRecipient mode for the given cartId and a new BookingFeatureApi
        // over that store. It then copies the shared BookingCoordinator.Dependencies, replacing
        // only those two fields, so chat, travel policy, hotel, deep links and analytics stay the
        // shared instances. Two calls with the same cartId give two separate stores. The new
        // store's onBookingStart and onBookingEnd callbacks do nothing, while
        // it still observes the login flag from authService.
        ProfileCoordinator(
            componentContext = it,
            accountInfoStore = solvatecStoresScope.accountStore,
            authService = authService,
            chatService = chatService,
            bookingApprovals = { cartId ->
                BookingStore(
                    networkService = networkService,
                    mode = BookingStore.Mode.ApprovalRecipient(cartId),
                    projectsStore = solvatecStoresScope.accountProjectsStore,
                    analyticsStore = solvatecStoresScope.accountAnalyticsStore,
                    onBookingStart = {},
                    onBookingEnd = { _, _ -> },
                    isUserLogin = authService.observeIsUserLogin(),
                )
                    .let { bookingStore ->
                        bookingApprovals.copy(
                            bookingFeatureApi = BookingFeatureApi(
                                networkService = networkService,
                                resourceManager = resourceManager,
                                inAppNotificationService = inAppNotificationService,
                                bookingStore = bookingStore,
                                featureTogglingService = featureTogglingService,
                                accountStore = solvatecStoresScope.accountStore,
                                analyticsService = analyticsService,
                            ),
                            bookingStore = bookingStore,
                        )
                    }
            },
            profileFeatureScope = profileFeatureScope,
            approvalsFeatureScope = approvalsFeatureScope,
            employeesFeatureScope = employeesFeatureScope,
            deepLinkStore = deepLinkStore,
            appVersionName = BuildConfig.VERSION_NAME,
            appVersionCode = BuildConfig.VERSION_CODE,
            favoriteCoordinatorCreator = favoriteCoordinatorCreator,
            pinCodeCoordinatorCreator = pinCodeCoordinatorCreator,
            expenseApprovalCoordinatorCreator = expenseApprovalCoordinatorCreator,
            contactsCoordinatorCreator = contactsCoordinatorCreator,
            hotelInfoCoordinatorCreator = hotelInfoCoordinatorCreator,
        )
    }

    /**
     * bookingFeatureScope has the type BookingFeatureApi, so Dagger supplies the shared
     * BookingFeatureApi here. HotelCoordinator receives it as bookingFeatureApi.
     */
    @Provides
    fun provideHotelCoordinatorCreator(
        hotelFeatureScope: HotelFeatureScope,
        bookingFeatureScope: BookingFeatureApi,
        deepLinkStore: DeepLinkStore,
        bookingStore: BookingStore,
        featureTogglingService: FeatureTogglingService,
    ) = NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params> { componentContext, params ->
        HotelCoordinator(
            componentContext = componentContext,
            params = params,
            hotelFeatureScope = hotelFeatureScope,
            bookingFeatureApi = bookingFeatureScope,
            deepLinkStore = deepLinkStore,
            bookingStore = bookingStore,
            featureTogglingService = featureTogglingService,
        )
    }

    /**
     * Main and Profile both request this creator. The account store is read from
     * solvatecStoresScope at build time and passed as accountStore.
     */
    @Provides
    fun provideContactsCoordinatorCreator(
        deepLinkStore: DeepLinkStore,
        chatService: ChatService,
        contactsFeatureApi: ContactsFeatureApi,
        analyticsService: AnalyticsService,
        solvatecStoresScope: SolvatecStoresScope,
    ) = NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params> { componentContext, params ->
        ContactsCoordinator(
            componentContext = componentContext,
            params = params,
            accountStore = solvatecStoresScope.accountStore,
            deepLinkStore = deepLinkStore,
            contactsFeatureApi = contactsFeatureApi,
            chatService = chatService,
            analyticsService = analyticsService,
        )
    }

    /**
     * This binds the transfer creator that Main and Favorite both request. Its only captured
     * dependency is the TransferFeatureScope, named transfer here and passed as
     * transferFeatureScope. Each TransferCoordinator built therefore differs only by
     * componentContext and params.
     */
    @Provides
    fun provideTransferCoordinatorCreator(
        transfer: TransferFeatureScope,
    ) = NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params> { componentContext, params ->
        TransferCoordinator(
            componentContext = componentContext,
            transferFeatureScope = transfer,
            params = params,
        )
    }

    /**
     * Unlike the creators, this builds its value directly, and every field, including
     * solvatecStoresScope.accountStore, is read once when Dagger provides it. Being unscoped, each
     * injection site gets its own Dependencies object. Home receives it as is, and Profile uses it
     * as the template for its approval copies.
     */
    @Provides
    fun provideBookingCoordinatorDependencies(
        bookingFeatureApi: BookingFeatureApi,
        hotelFeatureScope: HotelFeatureScope,
        travelPolicyViolationApi: TravelPolicyViolationApi,
        deepLinkStore: DeepLinkStore,
        bookingStore: BookingStore,
        chatService: ChatService,
        featureTogglingService: FeatureTogglingService,
        analyticsService: AnalyticsService,
        solvatecStoresScope: SolvatecStoresScope,
    ): BookingCoordinator.Dependencies = BookingCoordinator.Dependencies(
        bookingFeatureApi = bookingFeatureApi,
        hotelFeatureApi = hotelFeatureScope,
        travelPolicyViolationApi = travelPolicyViolationApi,
        deepLinkStore = deepLinkStore,
        bookingStore = bookingStore,
        chatService = chatService,
        featureTogglingService = featureTogglingService,
        analyticsService = analyticsService,
        accountStore = solvatecStoresScope.accountStore,
    )

    /**
     * This binds NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator,
     * AeroexpressCoordinator.Params>, which Main takes as aeroexpressCoordinatorCreator. Its
     * AeroexpressFeatureApi comes from the sw_aeroexpress_search package. Main also takes
     * AeroexpressFeatureScope from the aeroexpress_search package directly, and the two are
     * distinct types with separate bindings. The Sw in the method name has no effect on the key.
     */
    @Provides
    fun provideSwAeroexpressCoordinatorCreator(
        aeroexpressFeatureApi: AeroexpressFeatureApi,
    ) = NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params> { componentContext, params ->
        AeroexpressCoordinator(
            componentContext = componentContext,
            aeroexpressFeatureApi = aeroexpressFeatureApi,
            params = params,
        )
    }
}
