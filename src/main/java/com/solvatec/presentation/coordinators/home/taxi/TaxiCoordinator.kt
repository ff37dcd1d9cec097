/*
 * Hosts the taxi search feature inside a Decompose child stack and draws the active child with
 * Compose. The stack starts at Search, the only Screen subtype, so it can hold nothing else.
 * createChild builds that screen from TaxiSearchFeatureApi and wires its callbacks: cart updates
 * go to the booking store, close goes to the caller's Params, and the info action emits a deep
 * link. Render subscribes to the stack and calls the top child's provider.
 */
package com.solvatec.presentation.coordinators.home.taxi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.taxi_search.TaxiSearchFeatureApi
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.UiComposeProvider

class TaxiCoordinator(
    componentContext: ComponentContext,
    private val params: Params,
    private val bookingStore: BookingStore,
    private val taxiSearchFeatureApi: TaxiSearchFeatureApi,
    private val deepLinkStore: DeepLinkStore,
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

    /**
     * Serializable so childStack can save and restore screen configurations through
     * Screen.serializer().
     */
    @Serializable
    internal sealed class Screen {
        @Serializable
        data object Search : Screen()
    }

    private val navigation = StackNavigation<Screen>()
    /**
     * With only Search on the stack, back presses have nothing to pop here.
     */
    private val stack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = navigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.Search,
        handleBackButton = true,
        childFactory = ::createChild,
    )

    @Composable
    override fun Render() {
        val childStack by stack.subscribeAsState()
        // Recomposes whenever the subscribed stack value changes.
        Children(stack = childStack) {
            it.instance.value()
        }
    }

    private fun createChild(config: Screen, componentContext: ComponentContext): UiComposeProvider = when(config) {
        Screen.Search -> {
            val component = taxiSearchFeatureApi
                .createTaxi(
                    componentContext,
                    onUpdateCart = bookingStore::refresh,
                    onClose = params.onClose,
                    onOpenInfo = {
                        deepLinkStore.tryEmit(DeepLink.ExternalLink.TaxiInfo)
                    },
                )
            UiComposeProvider { component.Render() }
        }
    }

    /**
     * Close handling is left to whoever creates this coordinator.
     */
    data class Params(
        val onClose: () -> Unit,
    )
}
