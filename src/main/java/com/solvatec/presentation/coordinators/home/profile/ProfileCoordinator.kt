/*
 * Builds the profile tab's navigation as one Decompose child stack whose entries are the
 * serializable Screen configurations, starting at Screen.Main. createPrimaryChild turns each
 * configuration into a UiComposeProvider that wraps a feature component or a nested coordinator.
 * Render draws whichever child is active. The main profile component's callbacks push or bring
 * screens forward, and every child pops itself through primaryNavigation. approvalInputFlow
 * carries refresh and banner events from the approval detail screens back to the approvals list,
 * while a stack subscription in init keeps the status-bar style in step with the active screen.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.chat.ChatService
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalsItemResponse
import com.solvatec.data.services.AuthService
import com.solvatec.feature.approvals.ApprovalsFeatureScope
import com.solvatec.feature.approvals.list.store.ApprovalsListInputEvent
import com.solvatec.feature.employees.EmployeesFeatureScope
import com.solvatec.feature.profile.ProfileFeatureScope
import com.solvatec.feature.profile.ProfileFeatureScope.MainFeature
import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator
import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import com.solvatec.presentation.coordinators.home.profile.approval.ExpenseApprovalCoordinator
import com.solvatec.presentation.coordinators.home.profile.employees.EmployeesCoordinator
import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.feature.pin_code.set.store.SettingMode

/**
 * Takes its feature scopes and coordinator creators as constructor arguments; bookingApprovals
 * builds booking dependencies for a given cart id when a trip approval opens.
 */
class ProfileCoordinator(
    componentContext: ComponentContext,
    internal val accountInfoStore: AccountStore,
    internal val authService: AuthService,
    private val chatService: ChatService,
    private val bookingApprovals: (cartId: String) -> BookingCoordinator.Dependencies,

    private val profileFeatureScope: ProfileFeatureScope,
    private val approvalsFeatureScope: ApprovalsFeatureScope,
    private val employeesFeatureScope: EmployeesFeatureScope,
    private val deepLinkStore: DeepLinkStore,

    private val appVersionName: String,
    private val appVersionCode: Int,
    private val favoriteCoordinatorCreator:
    NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>,
    private val expenseApprovalCoordinatorCreator:
    NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params>,
    private val contactsCoordinatorCreator:
    NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>,
    private val hotelInfoCoordinatorCreator:
        NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
    private val pinCodeCoordinatorCreator:
    NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * Carries events from the approval detail screens to the approvals list. With an unbounded
     * extra buffer and DROP_OLDEST, tryEmit never suspends or fails. A shared flow with no replay
     * discards anything emitted while nobody collects, so a refresh sent when the list is not
     * collecting is lost.
     */
    private val approvalInputFlow = MutableSharedFlow<ApprovalsListInputEvent>(
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Every child receives primaryNavigation::pop as its back or close action, and every forward
     * move goes through this same navigation.
     */
    private val primaryNavigation = SafeStackNavigation<Screen>()
    /**
     * Screen.serializer() lets the stack save and restore its configurations. Because of
     * handleBackButton, system back pops the top entry, and the key separates this stack from any
     * other inside the same component context.
     */
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = primaryNavigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.Main,
        handleBackButton = true,
        key = "PrimaryRouter",
        childFactory = ::createPrimaryChild,
    )

    /**
     * Runs on each change of the stack. The when is exhaustive over the sealed Screen, so adding a
     * screen will not compile until it is placed in one of the two groups.
     */
    init {
        // For example, opening ApprovalTrip from Approvals gives false, and popping back to
        // Approvals gives true again.
        primaryStack.subscribe { stack ->
            val isDrawingStatusBar: Boolean = when (stack.active.configuration) {
                is Screen.ApprovalExpenseReport,
                Screen.Employees,
                Screen.Approvals,
                Screen.Favorite,
                Screen.Main,
                is Screen.AboutApp,
                is Screen.Balance,
                Screen.ContactUs,
                Screen.SettingsPinCode -> true

                is Screen.ApprovalTrip,
                is Screen.EmployeeDetails,
                Screen.SetPinCode -> false
            }
            // Only darkSystemStatusBar changes here; copy keeps the other system UI fields as they
            // were.
            SystemUiElements.update {
                copy(
                    darkSystemStatusBar = isDrawingStatusBar,
                )
            }
        }
    }

    /**
     * Children re-renders whenever primaryStack changes and calls the active child's
     * UiComposeProvider to draw it.
     */
    @Composable
    override fun Render() {
        Children(
            stack = primaryStack,
        ) { it.instance.value() }
    }

    /**
     * Leaves only the root entry. For example, [Main, Approvals, ApprovalTrip] has size 3, so
     * dropLast(2) yields [Main].
     */
    override fun stackDropLastWhileRoot() {
        primaryNavigation.navigate { stack ->
            stack.dropLast(stack.size - 1)
        }
    }

    /**
     * Called by childStack with each entry's own component context, so each component or
     * coordinator built here lives and dies with its stack entry.
     */
    internal fun createPrimaryChild(
        config: Screen,
        componentContext: ComponentContext
    ): UiComposeProvider = when (config) {
        Screen.Main -> {
            val component = createComponent(componentContext)
            UiComposeProvider { ProfileMainRenderContent(profileFeatureScope, component) }
        }
        Screen.Approvals -> {
            // The list collects approvalInputFlow, and the detail screens it opens post their
            // changes back into the same flow.
            val component = approvalsFeatureScope.list(
                componentContext = componentContext,
                input = approvalInputFlow,
                onBack = primaryNavigation::pop,
                onOpenDocument = { data ->
                    primaryNavigation.pushNew(
                        when (data.type) {
                            // An expense report needs two ids: the approval id as well as the
                            // report id from the item.
                            ApprovalsItemResponse.Type.ExpenseReport -> Screen.ApprovalExpenseReport(
                                approvalId = data.approveId,
                                reportId = data.itemId,
                            )
                            // For a trip, the item id is the booking cart id.
                            ApprovalsItemResponse.Type.Trip -> Screen.ApprovalTrip(
                                cartId = data.itemId,
                            )
                            ApprovalsItemResponse.Type.Request -> error("Unsupported type")
                        },
                    )
                },
                onOpenTravelChat = chatService::openChat,
            )
            UiComposeProvider { component.Render() }
        }
        is Screen.ApprovalExpenseReport -> {
            // When a report changes, the list below is told to refresh and the account information
            // is reloaded in this coordinator's coroutine scope.
            val coordinator = expenseApprovalCoordinatorCreator(
                componentContext = componentContext,
                params = ExpenseApprovalCoordinator.Params(
                    approvalId = config.approvalId,
                    expenseReportId = config.reportId,
                    onBackClick = primaryNavigation::pop,
                    onChangeReport = {
                        approvalInputFlow.tryEmit(ApprovalsListInputEvent.Refresh)
                        coroutineScope.launch { RefreshAccountInfo(this@ProfileCoordinator)(this) }
                    },
                ),
            )
            UiComposeProvider { ExpenseApprovalContent(coordinator)() }
        }
        is Screen.ApprovalTrip -> {
            // Booking dependencies are built per cart, so every trip screen gets its own set.
            val bookingDependencies = bookingApprovals.invoke(config.cartId)
            // The ApprovalRecipient mode sends its changes back to the list the same way the
            // expense report does, and it also forwards booking banners to the list through
            // ShowBookingInfoBanner.
            val bookingMode = BookingCoordinator.Mode.ApprovalRecipient(
                approvalCartId = config.cartId,
                onBack = primaryNavigation::pop,
                onChangedRequest = {
                    approvalInputFlow.tryEmit(ApprovalsListInputEvent.Refresh)
                    coroutineScope.launch { updateAccountInfo(this@ProfileCoordinator) }
                },
                onShowBanner = { bannerData ->
                    approvalInputFlow.tryEmit(ApprovalsListInputEvent.ShowBookingInfoBanner(bannerData))
                },
            )
            // hotelInfoCoordinatorCreator is not used here; it is passed through so the booking
            // flow can open hotel details.
            val coordinator = BookingCoordinator(
                componentContext = componentContext,
                mode = bookingMode,
                dependencies = bookingDependencies,
                hotelInfoCoordinatorCreator = hotelInfoCoordinatorCreator,
            )
            UiComposeProvider { BookingContent(coordinator)() }
        }
        Screen.Favorite -> {
            val coordinator = favoriteCoordinatorCreator(
                componentContext = componentContext,
                params = FavoriteCoordinator.Params(
                    onClose = primaryNavigation::pop
                ),
            )
            UiComposeProvider { FavoriteRenderContent(coordinator) }
        }
        // selfDetails = null sets this coordinator up for the employee list rather than for a
        // single employee.
        Screen.Employees -> {
            val coordinator = EmployeesCoordinator(
                componentContext = componentContext,
                dependencies = EmployeesCoordinator.Dependencies(
                    selfDetails = null,
                    employeesFeatureScope = employeesFeatureScope,
                ),
                primaryNavigation::pop
            )
            UiComposeProvider { EmployeesRenderContent(coordinator) }
        }
        is Screen.AboutApp -> {
            // Because component is @Transient, it is null after the stack is restored, and a fresh
            // main component is then built in this child's context.
            val component = config.component ?: createComponent(componentContext)
            UiComposeProvider { AboutRenderContent(profileFeatureScope, component) }
        }
        is Screen.Balance -> {
            // Follows the same restore rule as AboutApp: it reuses the passed component, or builds
            // a new one when the field was not restored.
            val component = config.component ?: createComponent(componentContext)
            UiComposeProvider { BalanceRenderContent(profileFeatureScope, component) }
        }
        // Tags the contacts screen as opened from the profile, the source used for its analytic
        // event.
        Screen.ContactUs -> {
            val coordinator = contactsCoordinatorCreator(
                componentContext = componentContext,
                params = ContactsCoordinator.Params(
                    from = ContactsCoordinator.ContactsAnalyticEvent.Companion.ConnectNavigation.PROFILE,
                    onClose = primaryNavigation::pop
                ),
            )
            UiComposeProvider { ContactsRenderContent(coordinator) }
        }
        is Screen.EmployeeDetails -> {
            // Reuses the employees coordinator with SelfDetails built from the id and name saved
            // in the configuration, so this screen is restored along with the stack.
            val coordinator = EmployeesCoordinator(
                componentContext = componentContext,
                dependencies = EmployeesCoordinator.Dependencies(
                    selfDetails = EmployeesCoordinator.Dependencies.SelfDetails(config.id, config.name),
                    employeesFeatureScope = employeesFeatureScope,
                ),
                primaryNavigation::pop
            )
            UiComposeProvider { EmployeeDetailsRenderContent(coordinator) }
        }
        // Starts the pin flow in set mode, while SettingsPinCode below opens the same coordinator
        // at its settings screen.
        Screen.SetPinCode -> {
            val coordinator = pinCodeCoordinatorCreator(
                componentContext = componentContext,
                params = PinCodeCoordinator.Params(
                    onClose = primaryNavigation::pop,
                    initialScreen = PinCodeCoordinator.Screen.SetPinCode(SettingMode.SET)
                )
            )
            UiComposeProvider { SetPinCodeRenderContent(coordinator) }
        }
        Screen.SettingsPinCode -> {
            val coordinator = pinCodeCoordinatorCreator(
                componentContext = componentContext,
                params = PinCodeCoordinator.Params(
                    onClose = primaryNavigation::pop,
                    initialScreen = PinCodeCoordinator.Screen.Settings
                )
            )
            UiComposeProvider { PinCodeSettingsRenderContent(coordinator) }
        }
    }

    /**
     * Builds the main profile component and connects each of its callbacks to a navigation move or
     * an action.
     */
    private fun createComponent(componentContext: ComponentContext): MainFeature {
        // declared before the call so onOpenAbout and onOpenBalance can pass the created component
        var component: MainFeature? = null
        // bringToFront moves an equal entry already in the stack to the top, or pushes a new one,
        // while pushNew skips the push when the top entry is already equal. Logout runs in this
        // coordinator's coroutine scope, and the privacy policy is sent as a deep link tagged with
        // the profile source.
        component = profileFeatureScope.main(
            componentContext = componentContext,
            appVersionName = appVersionName,
            appVersionCode = appVersionCode,
            onAbout = { primaryNavigation.bringToFront(Screen.AboutApp(component)) },
            onLogout = { coroutineScope.launch { LogoutAction(this@ProfileCoordinator)() } },
            onClose = { primaryNavigation.pop() },
            onPolicy = {
                val source = DeepLink.ExternalLink.PrivacyPolicy.PrivacyPolicySource.PROFILE
                deepLinkStore.tryEmit(DeepLink.ExternalLink.PrivacyPolicy(source))
            },
            onBalance = { primaryNavigation.bringToFront(Screen.Balance(component)) },
            onApprovals = { primaryNavigation.pushNew(Screen.Approvals) },
            onEmployees = { primaryNavigation.pushNew(Screen.Employees) },
            onContactsUs = { primaryNavigation.bringToFront(Screen.ContactUs) },
            onFavorite = { primaryNavigation.pushNew(Screen.Favorite) },
            onEmployeeDetails = { id, name ->
                primaryNavigation.pushNew(Screen.EmployeeDetails(id, name))
            },
            onSetPin = { primaryNavigation.pushNew(Screen.SetPinCode) },
            onPinSettings = { primaryNavigation.pushNew(Screen.SettingsPinCode) },
        )
        // The result is non-null here because main has returned.
        return component
    }

    @Serializable
    sealed class Screen {
        @Serializable
        data object Main : Screen()

        @Serializable
        data object Approvals : Screen()

        @Serializable
        data object Favorite : Screen()

        @Serializable
        data object Employees : Screen()

        @Serializable
        data class EmployeeDetails(val id: Long, val name: String) : Screen()

        /**
         * Carries the live main component so the About screen can share it; the field is not
         * saved.
         */
        @Serializable
        data class AboutApp(@Transient val component: MainFeature? = null) : Screen()

        @Serializable
        data class Balance(@Transient val component: MainFeature? = null) : Screen()

        @Serializable
        data object ContactUs : Screen()

        @Serializable
        data object SetPinCode : Screen()

        @Serializable
        data object SettingsPinCode : Screen()

        /**
         * Both ids are saved, so the detail screen can be rebuilt after the stack is restored.
         */
        @Serializable
        data class ApprovalExpenseReport(
            val approvalId: String,
            val reportId: String,
        ) : Screen()

        /**
         * Only the cart id is kept, and it is used both for the booking dependencies and for the
         * approval mode.
         */
        @Serializable
        data class ApprovalTrip(
            val cartId: String,
        ) : Screen()
    }
}
