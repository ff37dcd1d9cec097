/*
 * Runs a two-screen Decompose stack for the aeroexpress flow, with a search screen at the root and
 * an info screen pushed on top of it. createChild builds each child through the feature API and
 * wraps it as a UiComposeProvider, and Render draws the active one. A stack subscription in init
 * keeps the bottom navigation bar in step with the active screen. The parent's callbacks and the
 * shared input flow are passed only to the search feature.
 */
package com.solvatec.presentation.coordinators.home.aeroexpress

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.feature.sw_aeroexpress_search.AeroexpressFeatureApi
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchInputEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements

class AeroexpressCoordinator(
    componentContext: ComponentContext,
    private val aeroexpressFeatureApi: AeroexpressFeatureApi,
    private val params: Params
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

    /**
     * With one extra slot and DROP_OLDEST, an emit never suspends; if the collector lags, a newer
     * event replaces the pending one.
     */
    private val inputEvent: MutableSharedFlow<SearchInputEvent> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val navigation = SafeStackNavigation<Screen>()

    /**
     * The Screen serializer lets the stack configuration be saved and restored, and with back
     * handling on, a back press from Info pops back to Search.
     */
    private val stack = childStack(
        source = navigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.Search,
        handleBackButton = true,
        childFactory = ::createChild
    )

    init {
        // The when is exhaustive over the sealed Screen, so a new screen must choose its bar
        // visibility here.
        stack.subscribe {
            val state = it.active.configuration
            SystemUiElements.update {
                when (state) {
                    Screen.Search -> copy(bottomNavigationBarVisible = true)
                    Screen.Info -> copy(bottomNavigationBarVisible = false)
                }
            }
        }
    }

    @Composable
    override fun Render() {
        Children(
            stack = stack.subscribeAsState().value,
            content = { it.instance.value() }
        )
    }

    private fun createChild(
        config: Screen,
        componentContext: ComponentContext,
    ): UiComposeProvider {
        return when (config) {
            Screen.Search -> {
                val feature = aeroexpressFeatureApi.createAeroexpressFeature(
                    componentContext = componentContext,
                    onClose = params.onClose,
                    onOpenInfo = { navigation.pushNew(Screen.Info) },
                    onUpdateBadge = params.onUpdateBadge,
                    input = inputEvent
                )
                UiComposeProvider { feature.Render() }
            }

            Screen.Info -> {
                val feature = aeroexpressFeatureApi.createAeroexpressInfoFeature(
                    componentContext = componentContext,
                    onClose = navigation::pop
                )
                UiComposeProvider { feature.Render() }
            }
        }
    }

    @Serializable
    internal sealed class Screen {

        @Serializable
        data object Info : Screen()

        @Serializable
        data object Search : Screen()
    }

    /**
     * Only the search child uses these callbacks.
     */
    data class Params(
        val onClose: () -> Unit,
        val onUpdateBadge: () -> Unit
    )
}
