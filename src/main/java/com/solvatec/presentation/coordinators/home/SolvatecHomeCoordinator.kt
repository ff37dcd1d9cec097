/*
 * Hosts the home screen as a Decompose child stack of tab configurations, with one child
 * coordinator per tab, all drawn inside the tab bar that homeFeatureApi renders. Cart and expense
 * visibility values are copied into local state flows by coroutines started in init. The profile
 * badge and demo mode are read straight from their source flows, and Render collects all of them.
 * Tab clicks go through navigateTo: a tap on the current tab goes to that tab's own coordinator,
 * and a tap on another tab moves that tab to the top of the stack. childStack calls createChild to
 * build a coordinator the first time a configuration is needed.
 */
package com.solvatec.presentation.coordinators.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.persistent_data.strores.NewFeature
import com.solvatec.core.stores.NewFeaturesService
import com.solvatec.data.services.AuthService
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.home.HomeFeatureApi
import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import com.solvatec.presentation.coordinators.home.main.MainCoordinator
import com.solvatec.presentation.coordinators.home.profile.ProfileCoordinator
import com.solvatec.presentation.coordinators.home.travel.expenses.ExpensesCoordinator
import com.solvatec.presentation.coordinators.home.travel.trips.TripsCoordinator
import com.solvatec.presentation.ui.DemoModeIndicatorUi

import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

import stg.coordinator.NavigationCoordinatable
import stg.coordinator.NavigationCoordinatorCreator
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.NavigationTabCoordinatable
import stg.design.components.wrappers.SystemUiElements

import today.solvatec.core.entity_store.stores.AccountStore

/**
 * accountStore and newFeaturesService are only used to set up the flows below, so they are plain
 * constructor parameters rather than properties.
 */
class SolvatecHomeCoordinator(
    componentContext: ComponentContext,
    private val bookingStore: BookingStore,
    private val homeFeatureApi: HomeFeatureApi,
    private val bookingCoordinatorDependencies: BookingCoordinator.Dependencies,
    private val hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
    private val authService: AuthService,
    private val featureTogglingService: FeatureTogglingService,
    accountStore: AccountStore,
    private val mainCoordinatorCreator: NavigationCoordinatorCreator<MainCoordinator>,
    private val tripsCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params>,
    private val expensesCoordinatorCreator: NavigationCoordinatorCreator<ExpensesCoordinator>,
    private val profileCoordinatorCreator: NavigationCoordinatorCreator<ProfileCoordinator>,
    newFeaturesService: NewFeaturesService,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * Starts at 0, so no cart badge shows until bookingStore reports a count.
     */
    private val cartBadgesFlow = MutableStateFlow(0)
    /**
     * Adds the approval counts to the number of unopened profile features. For example, with show
     * true, 2 expense reports, 1 trip and 1 unopened profile feature, the badge is 4. With show
     * false it is just the feature count, here 1. Emissions with a null account, headers or
     * approve are dropped, and combine waits until both sources have emitted.
     */
    private val profileBadge: Flow<Int> = accountStore
        .observeSuccessOrNull()
        .mapNotNull { it?.headers?.approve }
        .map { if (it.show) it.countExpenseReports + it.countTrips else 0 }
        .combine(
            newFeaturesService
                .newFeaturesInfo
                .map { features ->
                    features.filter { it.part == NewFeature.Partition.PROFILE && !it.wasOpened }
                }
        ) { count, newFeatures -> count + newFeatures.size }

    /**
     * When this is true, Render shows the demo-mode indicator above the tabs.
     */
    private val demoMode: StateFlow<Boolean> = accountStore.observeDemoModeOrDefault()
    /**
     * Starts false, so the expense entry stays hidden until the server toggle reports it enabled.
     */
    private val expenseVisible = MutableStateFlow(false)
    /**
     * Read once via value when the Trips child is created, so a later toggle change does not reach
     * a Trips coordinator that already exists.
     */
    private val newTripsVisible: StateFlow<Boolean> = featureTogglingService.observeEnabled(ServerFeatureToggles.newTrips)
    private val navigation = StackNavigation<Tab>()
    /**
     * Begins on Main and serializes configurations with Tab.serializer() so the stack can be saved
     * and restored. handleBackButton is false, so system back does not pop tabs here.
     */
    private val stack = childStack(
        source = navigation,
        serializer = Tab.serializer(),
        initialConfiguration = Tab.Main,
        handleBackButton = false,
        childFactory = ::createChild,
    )

    init {
        // Both collectors run in the component's coroutineScope. tryEmit on a MutableStateFlow
        // always succeeds, so no count or flag is lost.
        coroutineScope.launch {
            bookingStore.bookingItemsCount
                .collect { cartBadgesFlow.tryEmit(it) }
        }
        coroutineScope.launch {
            featureTogglingService.observeEnabled(ServerFeatureToggles.expenseReportVisible)
                .collect { expenseVisible.tryEmit(it) }
        }

    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun Render() {
        val cartBadges by cartBadgesFlow.collectAsState()
        // Starts at 0, so no profile badge shows until the combined flow first emits.
        val profileBadge by profileBadge.collectAsState(0)
        val expenseVisible by expenseVisible.collectAsState()
        val demoMode by demoMode.collectAsState()
        // The logout coroutine runs in this composition scope, so it is cancelled if Render leaves
        // the composition.
        val scope = rememberCoroutineScope()

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (demoMode) {
                DemoModeIndicatorUi {
                    scope.launch {
                        authService.logout()
                    }
                }
            }

            // Shared screen-wide state that decides whether the bottom bar should show at all.
            val systemUiElements by SystemUiElements.stateFlow.collectAsState()

            Children(
                stack = stack,
            ) {
                val content = it.instance
                // Only nonzero counts become badges. For example, cart 3 and profile 0 give just
                // CART to 3.
                val badges = setOfNotNull(
                    (HomeFeatureApi.Tab.CART to cartBadges).takeIf { cartBadges != 0 },
                    (HomeFeatureApi.Tab.PROFILE to profileBadge).takeIf { profileBadge != 0 },
                )
                // The bar is also hidden while the on-screen keyboard is visible.
                val isBottomNavigationVisible =
                    systemUiElements.bottomNavigationBarVisible && !WindowInsets.isImeVisible
                homeFeatureApi.Render(
                    selected = content.selected,
                    badges = badges,
                    isBarVisible = isBottomNavigationVisible,
                    expenseReportsVisible = expenseVisible,
                    onClick = ::navigateTo,
                ) { content.coordinator.Render() }
            }
        }
    }

    /**
     * A repeat tap on the current tab calls stackDropLastWhileRoot on that tab's coordinator and
     * leaves the tab stack unchanged. Any other tab is moved to the top of the stack.
     */
    internal fun navigateTo(to: HomeFeatureApi.Tab) {
        val tab = Tab(value = to)
        val state = stack.value
        // This comparison works by value because every Tab case is a data object.
        if (state.active.configuration == tab) {
            state.active.instance.coordinator.stackDropLastWhileRoot()
        } else {
            // Moves the tab to the top of the stack, dropping any earlier entry of the same tab type
            navigation.navigate(
                transformer = { tabs -> tabs.filter { it::class.java != tab::class.java } + tab },
                onComplete = { _, _ -> },
            )
        }
    }

    /**
     * childStack calls this for each configuration in the stack that has no instance yet. Booking
     * is built directly in Booking mode, and the other tabs go through their injected creators.
     */
    private fun createChild(config: Tab, componentContext: ComponentContext): Content {
        val tab = config.convertToFeature()
        val coordinator = when (config) {
            Tab.Booking -> BookingCoordinator(
                componentContext = componentContext,
                mode = BookingCoordinator.Mode.Booking,
                dependencies = bookingCoordinatorDependencies,
                hotelInfoCoordinatorCreator = hotelInfoCoordinatorCreator,
            )

            Tab.Expense -> expensesCoordinatorCreator.invoke(componentContext)
            Tab.Main -> mainCoordinatorCreator.invoke(componentContext)
            Tab.Profile -> profileCoordinatorCreator.invoke(componentContext)
            Tab.Trips -> tripsCoordinatorCreator.invoke(componentContext, TripsCoordinator.Params(newTripsVisible.value))
        }
        return Content(tab, coordinator)
    }

    @Serializable
    private sealed class Tab {
        @Serializable
        data object Main : Tab()

        @Serializable
        data object Trips : Tab()

        @Serializable
        data object Booking : Tab()

        @Serializable
        data object Expense : Tab()

        @Serializable
        data object Profile : Tab()

        companion object {
            /**
             * Maps a tab from the feature bar to a stack configuration. The CART tab is backed by
             * the Booking configuration.
             */
            internal operator fun invoke(value: HomeFeatureApi.Tab): Tab =
                when (value) {
                    HomeFeatureApi.Tab.MAIN -> Main
                    HomeFeatureApi.Tab.EXPENSE -> Expense
                    HomeFeatureApi.Tab.TRIPS -> Trips
                    HomeFeatureApi.Tab.CART -> Booking
                    HomeFeatureApi.Tab.PROFILE -> Profile
                }
        }
    }

    /**
     * The inverse of invoke, giving the tab that the bar should mark as selected for each
     * configuration.
     */
    private fun Tab.convertToFeature(): HomeFeatureApi.Tab =
        when (this) {
            Tab.Booking -> HomeFeatureApi.Tab.CART
            Tab.Expense -> HomeFeatureApi.Tab.EXPENSE
            Tab.Main -> HomeFeatureApi.Tab.MAIN
            Tab.Profile -> HomeFeatureApi.Tab.PROFILE
            Tab.Trips -> HomeFeatureApi.Tab.TRIPS
        }

    /**
     * Pairs a child coordinator with the bar tab it represents. Render reads selected to highlight
     * the bar and draws coordinator inside the bar's content slot.
     */
    private data class Content(
        val selected: HomeFeatureApi.Tab,
        val coordinator: NavigationTabCoordinatable,
    )

}
