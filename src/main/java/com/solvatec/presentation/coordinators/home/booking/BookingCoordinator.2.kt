package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.value.Value
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.feature.booking.list.ListBookingAnalytics
import com.solvatec.presentation.ui.CartBlockingUi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.UiComposeProvider
import stg.design.sw.theme.SolvatecTheme

class BookingCoordinator(
    deps: Dependencies,
    callbacks: Callbacks,
    saveStateKey: String,
) : NavigationTabCoordinatable,
    ComponentContext by deps.coroutinesDecomposeFactory.componentContext(saveStateKey),
    CoroutineScopeOwner by CoroutineScopeOwner() {
    val dependencies: Dependencies = deps
    /**
     * The mode is read once at construction, so later changes in the callbacks are not seen.
     */
    private val mode: Mode = callbacks.mode

    private val modalNavigation = StackNavigation<Modal>()
    /**
     * With no serializer the modal stack is not saved, and handled back presses pop modals first.
     */
    private val modalStack: Value<ChildStack<Modal, UiComposeProvider>> = childStack(
        source = modalNavigation,
        serializer = null,
        initialConfiguration = { null },
        handleBackButton = true,
        childFactory = { config, childContext -> childFactory(config, childContext) }
    )

    // Keeps only the root entry of the modal stack.
    override fun stackDropLastWhileRoot() {
        modalNavigation.navigate {
            // With three entries this drops two; with one entry it drops nothing, so the root is
            // never removed.
            it.dropLast(it.size - 1)
        }
    }

    @Composable
    override fun Render() {
        val modal by modalStack.subscribeAsState()
        val isOrdersEnabled by dependencies.featureTogglingService
            .observeEnabled(ServerFeatureToggles.orders)
            .collectAsState()
        // Booking mode is blocked while the orders feature is switched off on the server.
        if (!isOrdersEnabled && mode == Mode.Booking) {
            CartBlockingUi()
            // Keyed on Unit, the event is logged once each time the blocked screen enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                dependencies.analyticsService.log(ListBookingAnalytics.Unavailable)
            }
        } else {
            SolvatecTheme {
                dependencies.bookingFeatureApi.Render(
                    getMainComponent(),
                    { MainTopBarContent() },
                    { MainBottomContent() },
                )
                // Modals are composed after the booking content and inside the same theme.
                Children(modal) { child ->
                    child.instance.Render()
                }
            }
        }
    }

}
