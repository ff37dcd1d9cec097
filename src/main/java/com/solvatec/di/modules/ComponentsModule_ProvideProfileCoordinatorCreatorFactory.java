/*
 * Builds the object the app uses to create ProfileCoordinator instances by collecting eighteen
 * dependencies and handing them, with a ComponentsModule, to that module's
 * provideProfileCoordinatorCreator method. The constructor, or the static create method, stores
 * one Provider per dependency. get() asks every Provider for a value and passes all of them, with
 * the module, to the static provideProfileCoordinatorCreator helper. That helper calls the module
 * instance and rejects a null result through Dagger's Preconditions. Apart from the stored module
 * and providers, nothing is kept between calls, and no result is cached here.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.chat.ChatService;
import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.data.services.AuthService;
import com.solvatec.feature.approvals.ApprovalsFeatureScope;
import com.solvatec.feature.employees.EmployeesFeatureScope;
import com.solvatec.feature.profile.ProfileFeatureScope;
import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator;
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator;
import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator;
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator;
import com.solvatec.presentation.coordinators.home.profile.ProfileCoordinator;
import com.solvatec.presentation.coordinators.home.profile.approval.ExpenseApprovalCoordinator;
import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorCreator;
import stg.coordinator.NavigationCoordinatorWithParamsCreator;
import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Implements Dagger's Factory, so a component can hold it as a Provider of
 * NavigationCoordinatorCreator<ProfileCoordinator> and call get() whenever it needs that creator.
 * Each instance stays bound to one module and one fixed set of providers for its whole life.
 */
public final class ComponentsModule_ProvideProfileCoordinatorCreatorFactory implements Factory<NavigationCoordinatorCreator<ProfileCoordinator>> {
    /**
     * The module whose provideProfileCoordinatorCreator does the actual construction. It is not
     * null-checked here, so a null module only shows up as a NullPointerException once get()
     * reaches the module call.
     */
    private final ComponentsModule module;

    /**
     * Each Provider field is queried once per get() call and never at construction time, so the
     * component can wire this factory before any of these values exist.
     */
    private final Provider<NetworkService> networkServiceProvider;

    private final Provider<AuthService> authServiceProvider;

    private final Provider<ChatService> chatServiceProvider;

    private final Provider<AnalyticsService> analyticsServiceProvider;

    /**
     * Holds a Provider of BookingCoordinator.Dependencies, whose value goes to the module in the
     * bookingApprovals position.
     */
    private final Provider<BookingCoordinator.Dependencies> bookingApprovalsProvider;

    private final Provider<ProfileFeatureScope> profileFeatureScopeProvider;

    private final Provider<ApprovalsFeatureScope> approvalsFeatureScopeProvider;

    private final Provider<EmployeesFeatureScope> employeesFeatureScopeProvider;

    private final Provider<DeepLinkStore> deepLinkStoreProvider;

    private final Provider<ResourceManager> resourceManagerProvider;

    private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

    private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

    private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

    /**
     * The five providers from here on supply creators for FavoriteCoordinator,
     * ExpenseApprovalCoordinator, ContactsCoordinator, HotelInfoCoordinator and
     * PinCodeCoordinator, each paired with its own Params type. Because their generic arguments
     * differ, passing one in another's slot does not compile.
     */
    private final Provider<NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>> favoriteCoordinatorCreatorProvider;

    private final Provider<NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params>> expenseApprovalCoordinatorCreatorProvider;

    private final Provider<NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>> contactsCoordinatorCreatorProvider;

    private final Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider;

    private final Provider<NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>> pinCodeCoordinatorCreatorProvider;

    /**
     * Only assigns the module and the eighteen providers; it calls none of them. A null provider
     * is accepted here and only fails with a NullPointerException when get() dereferences it.
     */
    public ComponentsModule_ProvideProfileCoordinatorCreatorFactory(ComponentsModule module,
            Provider<NetworkService> networkServiceProvider,
            Provider<AuthService> authServiceProvider, Provider<ChatService> chatServiceProvider,
            Provider<AnalyticsService> analyticsServiceProvider,
            Provider<BookingCoordinator.Dependencies> bookingApprovalsProvider,
            Provider<ProfileFeatureScope> profileFeatureScopeProvider,
            Provider<ApprovalsFeatureScope> approvalsFeatureScopeProvider,
            Provider<EmployeesFeatureScope> employeesFeatureScopeProvider,
            Provider<DeepLinkStore> deepLinkStoreProvider,
            Provider<ResourceManager> resourceManagerProvider,
            Provider<InAppNotificationService> inAppNotificationServiceProvider,
            Provider<FeatureTogglingService> featureTogglingServiceProvider,
            Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
            Provider<NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>> favoriteCoordinatorCreatorProvider,
            Provider<NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params>> expenseApprovalCoordinatorCreatorProvider,
            Provider<NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>> contactsCoordinatorCreatorProvider,
            Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider,
            Provider<NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>> pinCodeCoordinatorCreatorProvider) {
        this.module = module;
        this.networkServiceProvider = networkServiceProvider;
        this.authServiceProvider = authServiceProvider;
        this.chatServiceProvider = chatServiceProvider;
        this.analyticsServiceProvider = analyticsServiceProvider;
        this.bookingApprovalsProvider = bookingApprovalsProvider;
        this.profileFeatureScopeProvider = profileFeatureScopeProvider;
        this.approvalsFeatureScopeProvider = approvalsFeatureScopeProvider;
        this.employeesFeatureScopeProvider = employeesFeatureScopeProvider;
        this.deepLinkStoreProvider = deepLinkStoreProvider;
        this.resourceManagerProvider = resourceManagerProvider;
        this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
        this.featureTogglingServiceProvider = featureTogglingServiceProvider;
        this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
        this.favoriteCoordinatorCreatorProvider = favoriteCoordinatorCreatorProvider;
        this.expenseApprovalCoordinatorCreatorProvider = expenseApprovalCoordinatorCreatorProvider;
        this.contactsCoordinatorCreatorProvider = contactsCoordinatorCreatorProvider;
        this.hotelInfoCoordinatorCreatorProvider = hotelInfoCoordinatorCreatorProvider;
        this.pinCodeCoordinatorCreatorProvider = pinCodeCoordinatorCreatorProvider;
    }

    /**
     * Java evaluates arguments left to right, so the providers are asked in the order listed. If
     * one of them throws, the providers after it are not called and the module method never runs.
     * Each call repeats the whole lookup and returns whatever the module builds at that moment.
     * Whether callers share one creator therefore depends on how the providers and the component
     * scope it, not on this class.
     */
    @Override
    public NavigationCoordinatorCreator<ProfileCoordinator> get() {
        return provideProfileCoordinatorCreator(module, networkServiceProvider.get(), authServiceProvider.get(), chatServiceProvider.get(), analyticsServiceProvider.get(), bookingApprovalsProvider.get(), profileFeatureScopeProvider.get(), approvalsFeatureScopeProvider.get(), employeesFeatureScopeProvider.get(), deepLinkStoreProvider.get(), resourceManagerProvider.get(), inAppNotificationServiceProvider.get(), featureTogglingServiceProvider.get(), solvatecStoresScopeProvider.get(), favoriteCoordinatorCreatorProvider.get(), expenseApprovalCoordinatorCreatorProvider.get(), contactsCoordinatorCreatorProvider.get(), hotelInfoCoordinatorCreatorProvider.get(), pinCodeCoordinatorCreatorProvider.get());
    }

    /**
     * Static counterpart of the constructor, taking the same parameters in the same order. It
     * returns a new factory on every call, so two calls with the same providers still give two
     * distinct instances.
     */
    public static ComponentsModule_ProvideProfileCoordinatorCreatorFactory create(
            ComponentsModule module, Provider<NetworkService> networkServiceProvider,
            Provider<AuthService> authServiceProvider, Provider<ChatService> chatServiceProvider,
            Provider<AnalyticsService> analyticsServiceProvider,
            Provider<BookingCoordinator.Dependencies> bookingApprovalsProvider,
            Provider<ProfileFeatureScope> profileFeatureScopeProvider,
            Provider<ApprovalsFeatureScope> approvalsFeatureScopeProvider,
            Provider<EmployeesFeatureScope> employeesFeatureScopeProvider,
            Provider<DeepLinkStore> deepLinkStoreProvider,
            Provider<ResourceManager> resourceManagerProvider,
            Provider<InAppNotificationService> inAppNotificationServiceProvider,
            Provider<FeatureTogglingService> featureTogglingServiceProvider,
            Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
            Provider<NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>> favoriteCoordinatorCreatorProvider,
            Provider<NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params>> expenseApprovalCoordinatorCreatorProvider,
            Provider<NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>> contactsCoordinatorCreatorProvider,
            Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider,
            Provider<NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>> pinCodeCoordinatorCreatorProvider) {
        return new ComponentsModule_ProvideProfileCoordinatorCreatorFactory(module, networkServiceProvider, authServiceProvider, chatServiceProvider, analyticsServiceProvider, bookingApprovalsProvider, profileFeatureScopeProvider, approvalsFeatureScopeProvider, employeesFeatureScopeProvider, deepLinkStoreProvider, resourceManagerProvider, inAppNotificationServiceProvider, featureTogglingServiceProvider, solvatecStoresScopeProvider, favoriteCoordinatorCreatorProvider, expenseApprovalCoordinatorCreatorProvider, contactsCoordinatorCreatorProvider, hotelInfoCoordinatorCreatorProvider, pinCodeCoordinatorCreatorProvider);
    }

    /**
     * Lets a caller that already holds the concrete values use the module without Provider
     * wrappers. It passes every argument unchanged to the module instance; its parameter order
     * must match the module method's, since the values are passed by position.
     */
    public static NavigationCoordinatorCreator<ProfileCoordinator> provideProfileCoordinatorCreator(
            ComponentsModule instance, NetworkService networkService, AuthService authService,
            ChatService chatService, AnalyticsService analyticsService,
            BookingCoordinator.Dependencies bookingApprovals,
            ProfileFeatureScope profileFeatureScope,
            ApprovalsFeatureScope approvalsFeatureScope,
            EmployeesFeatureScope employeesFeatureScope, DeepLinkStore deepLinkStore,
            ResourceManager resourceManager, InAppNotificationService inAppNotificationService,
            FeatureTogglingService featureTogglingService,
            SolvatecStoresScope solvatecStoresScope,
            NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params> favoriteCoordinatorCreator,
            NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params> expenseApprovalCoordinatorCreator,
            NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params> contactsCoordinatorCreator,
            NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params> hotelInfoCoordinatorCreator,
            NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params> pinCodeCoordinatorCreator) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // a null creator can never reach the caller or be stored by the component.
        return Preconditions.checkNotNullFromProvides(instance.provideProfileCoordinatorCreator(networkService, authService, chatService, analyticsService, bookingApprovals, profileFeatureScope, approvalsFeatureScope, employeesFeatureScope, deepLinkStore, resourceManager, inAppNotificationService, featureTogglingService, solvatecStoresScope, favoriteCoordinatorCreator, expenseApprovalCoordinatorCreator, contactsCoordinatorCreator, hotelInfoCoordinatorCreator, pinCodeCoordinatorCreator));
    }
}
