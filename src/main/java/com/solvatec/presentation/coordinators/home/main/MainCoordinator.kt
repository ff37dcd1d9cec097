/*
 * Hosts the home tab as a Decompose child stack whose root is the main screen and whose other
 * entries are the air, hotel, train, transfer, aeroexpress, expense, contacts, favorite and taxi
 * screens, each driven by its own coordinator. The init block subscribes to server feature
 * toggles, the account store and the workspace service, and copies their values into state flows
 * that the main screen collects to decide what to show. Actions on the main screen push a Screen
 * configuration, createChild turns it into a child coordinator wrapped in a UiComposeProvider, and
 * each child's onClose pops it again. Render draws the stack and an onboarding overlay driven by
 * showOnboardingFlow and a local flag.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.chat.ChatService
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.persistent_data.strores.OnboardingInfo
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.feature.aeroexpress_search.AeroexpressFeatureScope
import com.solvatec.feature.air_search.OldAirFeatureScope
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.main.MainFeatureApi
import com.solvatec.presentation.coordinators.home.aeroexpress.AeroexpressCoordinator
import com.solvatec.presentation.coordinators.home.aeroexpress.OldAeroexpressCoordinator
import com.solvatec.presentation.coordinators.home.air.AirCoordinator
import com.solvatec.presentation.coordinators.home.air.OldAirCoordinator
import com.solvatec.presentation.coordinators.home.contacts.ContactsCoordinator
import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator
import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator
import com.solvatec.presentation.coordinators.home.main.expenses.ExpenseCreateCoordinator
import com.solvatec.presentation.coordinators.home.taxi.TaxiCoordinator
import com.solvatec.presentation.coordinators.home.train.TrainCoordinator
import com.solvatec.presentation.coordinators.home.transfer.TransferCoordinator
import com.solvatec.presentation.ui.OnboardingUi

import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import io.github.quarito.monadic.lce.LCE

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.theme.DesignSystemTheme
import stg.design.vac.theme.VacationTheme

import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Tab coordinator that delegates ComponentContext and coroutine scope ownership to the given
 * context, so the collectors launched in init and the coroutines started by UI actions run in the
 * coordinator's scope rather than in a composition scope.
 */
class MainCoordinator(
    componentContext: ComponentContext,
    private val accountStore: AccountStore,
    private val bookingStore: BookingStore,
    private val aeroexpressFeatureScope: AeroexpressFeatureScope,
    private val aeroexpressCoordinatorCreator: NavigationCoordinatorWithParamsCreator<AeroexpressCoordinator, AeroexpressCoordinator.Params>,
    private val oldAirFeatureScope: OldAirFeatureScope,
    private val mainFeatureApi: MainFeatureApi,
    private val featureTogglingService: FeatureTogglingService,
    internal val chatService: ChatService,
    private val favoriteCoordinatorCreator: NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>,
    private val airCoordinatorCreator: NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>,
    private val trainCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>,
    private val taxiCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params>,
    private val expenseCreateCoordinatorCreator: NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params>,
    private val hotelCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>,
    private val contactsCoordinatorCreator: NavigationCoordinatorWithParamsCreator<ContactsCoordinator, ContactsCoordinator.Params>,
    private val transferCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>,
    internal val workspaceService: WorkspaceService,
    internal val persistentDataService: PersistentDataService,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {
    // Shared state written by the init collectors and read by Render and the main screen. Each
    // flow starts at false, so its feature stays hidden until the first toggle value arrives.
    internal val trainAvailableFlow = MutableStateFlow(false)
    internal val favoriteAvailableFlow = MutableStateFlow(false)
    internal val expenseVisible = MutableStateFlow(false)
    internal val taxiVisible = MutableStateFlow(false)
    internal val workspaceSwitchVisible = MutableStateFlow(false)
    internal val errorNotificationFlow = MutableStateFlow(false)
    private val showOnboardingFlow = MutableStateFlow(false)

    // The collectors below run independently and in no fixed order. Each one only writes its own
    // flow, so none of them depends on another having emitted first.
    init {
        coroutineScope.launch {
            featureTogglingService.observeEnabled(
                feature = ServerFeatureToggles.trainVisible,
            ).collect {
                trainAvailableFlow.value = it
            }
        }

        coroutineScope.launch {
            featureTogglingService.observeEnabled(
                feature = ServerFeatureToggles.taxiVisible,
            ).collect {
                taxiVisible.value = it
            }
        }

        coroutineScope.launch {
            featureTogglingService.observeEnabled(
                feature = ServerFeatureToggles.favoriteVisible,
            ).collect {
                favoriteAvailableFlow.value = it
            }
        }

        // The workspace switch needs both the toggle and a loaded account. combine emits only
        // after both sources have emitted once, so the flag stays false until then. For example,
        // enabled true with a null account gives false.
        coroutineScope.launch {
            featureTogglingService.observeEnabled(
                feature = ServerFeatureToggles.workspaceSwitchVisible,
            ).combine(
                accountStore.observeSuccessOrNull(),
            ) { enabled, account ->
                enabled && account != null
            }.collect {
                workspaceSwitchVisible.value = it
            }
        }

        // Calls chatService.ensureInited for each new non-null value derived from the account
        // stream. mapNotNull skips null results and distinctUntilChanged drops repeats, so an
        // unchanged account does not trigger it again.
        coroutineScope.launch {
            accountStore
                .observe()
                .let { AccountInfoMapFlow(it, AccountInfoData) }
                .mapNotNull { it }
                .distinctUntilChanged()
                .collect {
                    chatService.ensureInited()
                }
        }

        coroutineScope.launch {
            featureTogglingService.observeEnabled(
                feature = ServerFeatureToggles.expenseReportVisible,
            ).collect {
                expenseVisible.value = it
            }
        }

        // LCE.Error sets the flag. Loading and success states clear it.
        coroutineScope.launch {
            workspaceService.observeChangeWorkspace().collect { state ->
                when (state) {
                    is LCE.Error -> errorNotificationFlow.value = true
                    else -> errorNotificationFlow.value = false
                }
            }
        }

        // Onboarding is wanted only when it has not been shown yet, an account is loaded and the
        // toggle is on. For example, shown false, account present and enabled true gives true;
        // once the shown flag turns true, the result drops to false.
        coroutineScope.launch {
            combine(
                persistentDataService.onboardingInfo.data.map { it.shown },
                accountStore.observeSuccessOrNull(),
                featureTogglingService.observeEnabled(feature = ServerFeatureToggles.onboardingVisible),
            ) { onboardingShown, account, onboardingEnabled ->
                !onboardingShown && account != null && onboardingEnabled
            }.collect { result ->
                showOnboardingFlow.tryEmit(result)
            }
        }
    }

    // Back-stack driver; all screen changes in this coordinator go through this navigation object.
    private val navigation: StackNavigation<Screen> = SafeStackNavigation()
    // The serializer lets Decompose save and restore the Screen configurations. Main is always the
    // initial root, and handleBackButton lets the system back press pop the top screen.
    // createChild is called once for each configuration that enters the stack.
    private val stack: Value<ChildStack<Screen, UiComposeProvider>> =
        childStack(
            source = navigation,
            serializer = Screen.serializer(),
            initialConfiguration = Screen.Main,
            handleBackButton = true,
            childFactory = ::createChild,
        )

    // The content composable, the child stack and the onboarding overlay are emitted in this
    // order. The overlay shows only while the local shownState flag is true.
    @Composable
    override fun Render() {
        val showOnboarding by showOnboardingFlow.collectAsState()
        // Local copy of the onboarding flag. The dismiss action can hide the overlay at once,
        // without waiting for the persisted value to flow back through showOnboardingFlow.
        val shownState = remember { mutableStateOf(false) }
        // Surface black at 70% opacity and the plain white surface are resolved here from the
        // design theme and passed to the content composable.
        val color = DesignSystemTheme.colors.surface.black
            .copy(alpha = 0.7f)

        val surfaceBase = DesignSystemTheme.colors.surface.white

        VacationTheme {
            MainCoordinatorRenderContent(
                black = color,
                surfaceWhite = surfaceBase,
                onboardingShown = shownState,
            )
        }
        // Composes the active child by invoking the UiComposeProvider that createChild built for
        // it.
        Children(stack = stack) { it.instance.value() }

        if (showOnboarding) {
            // This effect runs only while showOnboarding is true. If it drops to false and later
            // turns true again, the effect is relaunched and the overlay reappears.
            LaunchedEffect(Unit) { shownState.value = true }
        }
        // Dismiss clears the local flag synchronously and launches markOnboardingShown in the
        // coordinator scope. That launch keeps running even if this composable leaves the
        // composition right after the tap.
        if (shownState.value) {
            OnboardingUi(
                onDismissOnboarding = {
                    coroutineScope.launch {
                        markOnboardingShown()
                    }
                    shownState.value = false
                }
            )
        }
    }

    // dropLast(size - 1) keeps only the first entry. For example, [Main, Hotel, Train] has size 3,
    // so two entries are dropped and [Main] remains.
    override fun stackDropLastWhileRoot() {
        // Keep only the root screen
        navigation.navigate { stack -> stack.dropLast(stack.size - 1) }
    }

    // Maps each Screen configuration to its UI. Child coordinators are built with the child's own
    // componentContext, so their state lives as long as that stack entry. Every onClose calls
    // navigation.pop, returning to the entry below. Old air, both aeroexpress variants and train
    // also refresh bookingStore through onUpdateBadge.
    internal fun createChild(config: Screen, componentContext: ComponentContext): UiComposeProvider = when (config) {
        is Screen.Main -> UiComposeProvider {
            // The unread count is collected below with initial 0, so the badge shows zero until
            // the chat service emits.
            val unreadCountFlow = chatService.observeUnreadConversationCount()

            val isFavoriteAvailable by favoriteAvailableFlow.collectAsState()
            // collectAsState without an initial value and the later .value reads both rely on
            // observeEnabled returning a StateFlow, so the current toggle value is available
            // synchronously.
            val isTransferVisible by featureTogglingService
                .observeEnabled(feature = ServerFeatureToggles.transferVisible)
                .collectAsState()
            val isTaxiVisible by taxiVisible.collectAsState()
            val isWorkspaceSwitchEnabled by workspaceSwitchVisible.collectAsState()
            // The error banner reads errorNotificationFlow rather than the raw LCE, so
            // onCloseErrorAction can hide it at once before closeError completes.
            val isError by errorNotificationFlow.collectAsState()
            // Used only for its loading flag, which drives the workspace loading indicator.
            val workspaceSwitchLCE by workspaceService.observeChangeWorkspace().collectAsState()
            val isExpenseVisible by expenseVisible.collectAsState()
            // Demo mode is passed on as collected, without unwrapping.
            val demoModeLCE by accountStore.observeDemoModeOrDefault().collectAsState()
            val isAeroExpressVisible by featureTogglingService
                .observeEnabled(feature = ServerFeatureToggles.aeroexpressVisible)
                .collectAsState()
            mainFeatureApi.Render(
                isDemoModeActive = demoModeLCE,
                isFavoriteAvailable = isFavoriteAvailable,
                isExpenseVisible = isExpenseVisible,
                isTaxiVisible = isTaxiVisible,
                isWorkspaceSwitchEnabled = isWorkspaceSwitchEnabled,
                isError = isError,
                isTransferVisible = isTransferVisible,
                isAeroExpressVisible = isAeroExpressVisible,
                unreadMessageCount = unreadCountFlow.collectAsState(initial = 0),
                isWorkspaceLoading = workspaceSwitchLCE.isLoading,
                onChatOpen = {
                    chatService.present()
                },
                onAirOpen = {
                    val isNewAir = featureTogglingService
                        .observeEnabled(feature = ServerFeatureToggles.airRedesignVisible)
                        .value

                    if (isNewAir) {
                        // The redesign toggle is read once at tap time, so the flag decides which
                        // screen is pushed, and a later change does not replace an air screen
                        // already on the stack. pushNew does nothing if an equal configuration is
                        // already on top, so a double tap that pushes Air(null) twice adds only
                        // one entry.
                        navigation.pushNew(Screen.Air(null))
                    } else {
                        navigation.pushNew(Screen.OldAir(null))
                    }
                },
                onHotelOpen = {
                    navigation.pushNew(Screen.Hotel(null))
                },
                onTrainOpen = {
                    navigation.pushNew(Screen.Train(null))
                },
                onAeroExpressAction = {
                    val isNewAeroExpress = featureTogglingService
                        .observeEnabled(feature = ServerFeatureToggles.newAeroexpressVisible)
                        .value
                    if (isNewAeroExpress) {
                        // Same tap-time choice as air, driven by the newAeroexpressVisible toggle.
                        navigation.pushNew(Screen.AeroExpress)
                    } else {
                        navigation.pushNew(Screen.OldAeroExpress)
                    }
                },
                onExpenseAction = {
                    navigation.pushNew(Screen.Expense)
                },
                onContactAction = {
                    navigation.pushNew(Screen.Contacts)
                },
                onFavoriteAction = {
                    navigation.pushNew(Screen.Favorite)
                },
                onTaxiAction = {
                    navigation.pushNew(Screen.Taxi)
                },
                onTransferAction = {
                    navigation.pushNew(Screen.Transfer)
                },
                onChangeWorkspaceAction = {
                    coroutineScope.launch { workspaceService.changeWorkspace() }
                },
                onCloseErrorAction = {
                    errorNotificationFlow.value = false
                    coroutineScope.launch { workspaceService.closeError() }
                },
            )
        }

        is Screen.Air -> {
            // The optional init values from the configuration are passed straight through. The
            // main screen always pushes null, so the screen opens without preset search values.
            val coordinator = airCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ AirCoordinator.Params(
                    init = config.init,
                    onClose = {
                        navigation.pop()
                    },
                ),
            )

            UiComposeProvider { coordinator.Render() }
        }
        is Screen.OldAir -> {
            // Built directly rather than through a creator. config.init is converted with toOldAir
            // only when present; a null init stays null through the safe call.
            val coordinator = OldAirCoordinator(
                componentContext,
                config.init?.toOldAir(),
                oldAirFeatureScope,
                onUpdateBadge = { bookingStore.refresh() },
                onClose = { navigation.pop() },
            )

            UiComposeProvider { coordinator.Render() }
        }
        is Screen.AeroExpress -> {
            // Takes no init values. Its onUpdateBadge refreshes bookingStore in the same way as
            // the old aeroexpress and train flows.
            val coordinator = aeroexpressCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ AeroexpressCoordinator.Params(
                    onClose = {
                        navigation.pop()
                    },
                    onUpdateBadge = {
                        bookingStore.refresh()
                    },
                ),
            )

            UiComposeProvider { coordinator.Render() }
        }
        is Screen.OldAeroExpress -> {
            // Legacy variant, built directly with aeroexpressFeatureScope; it is used when
            // newAeroexpressVisible is off at tap time.
            val coordinator = OldAeroexpressCoordinator(
                componentContext,
                aeroexpressFeatureScope,
                onUpdateBadge = {
                    bookingStore.refresh()
                },
                onClose = {
                    navigation.pop()
                },
            )

            UiComposeProvider { coordinator.Render() }
        }
        is Screen.Hotel -> {
            // Receives the optional hotel init values and only an onClose callback, with no badge
            // refresh.
            val coordinator = hotelCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ HotelCoordinator.Params(
                    init = config.init,
                    onClose = {
                        navigation.pop()
                    },
                ),
            )

            UiComposeProvider {
                coordinator.Render()
            }
        }
        is Screen.Transfer -> {
            // Takes only an onClose callback; it has no init values and no badge refresh.
            val coordinator = transferCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ TransferCoordinator.Params(
                    onClose = {
                        navigation.pop()
                    },
                ),
            )

            UiComposeProvider {
                coordinator.Render()
            }
        }
        is Screen.Train -> {
            // Besides the optional init values, this is the one new-style creator here that also
            // refreshes bookingStore through onUpdateBadge.
            val coordinator = trainCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ TrainCoordinator.Params(
                    init = config.init,
                    onUpdateBadge = {
                        bookingStore.refresh()
                    },
                    onClose = { navigation.pop() },
                ),
            )

            UiComposeProvider {
                coordinator.Render()
            }
        }

        is Screen.Contacts -> {
            // The from argument marks this screen as opened from the home tab, so the contacts
            // flow can tell which entry point was used.
            val coordinator = contactsCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ ContactsCoordinator.Params(
                    from = ContactsCoordinator.ContactsAnalyticEvent.Companion.ConnectNavigation.HOME,
                    onClose = { navigation.pop() },
                ),
            )

            UiComposeProvider {
                coordinator.Render()
            }
        }

        is Screen.Expense -> {
            // The expense, favorite and taxi screens below all follow the same shape: a creator
            // call whose only parameter is onClose, which pops back to the screen underneath.
            val coordinator = expenseCreateCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ ExpenseCreateCoordinator.Params(
                    onClose = { navigation.pop() },
                ),
            )

            UiComposeProvider {
                coordinator.Render()
            }
        }
        is Screen.Favorite -> {
            val coordinator = favoriteCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ FavoriteCoordinator.Params(
                    onClose = { navigation.pop() },
                ),
            )

            UiComposeProvider {
                coordinator.Render()
            }
        }
        is Screen.Taxi -> {
            val coordinator = taxiCoordinatorCreator(
                /* componentContext = */ componentContext,
                /* params = */ TaxiCoordinator.Params(
                    onClose = { navigation.pop() },
                ),
            )

            UiComposeProvider {
                coordinator.Render()
            }
        }
    }

    // Stack configurations. They are serializable so Decompose can restore the stack, and they
    // rely on data class and data object equality so pushNew can detect a repeated push. Screens
    // with a nullable init can start with preset search values; the main screen always passes
    // null.
    @Serializable
    sealed class Screen {
        @Serializable
        data object Main : Screen()

        @Serializable
        data class Air(

            val init: SearchInitialValues.Air?,
        ) : Screen()

        /**
         * Same payload as Air. The air values are converted only when the old coordinator is
         * created.
         */
        @Serializable
        data class OldAir(
            val init: SearchInitialValues.Air?,
        ) : Screen()

        @Serializable
        data object AeroExpress : Screen()

        @Serializable
        data object OldAeroExpress : Screen()

        @Serializable
        data class Hotel(

            val init: SearchInitialValues.Hotel?,
        ) : Screen()

        @Serializable
        data object Transfer : Screen()

        @Serializable
        data class Train(

            val init: SearchInitialValues.Train?,
        ) : Screen()

        @Serializable
        data object Contacts : Screen()

        @Serializable
        data object Expense : Screen()

        @Serializable
        data object Favorite : Screen()

        @Serializable
        data object Taxi : Screen()
    }
}
