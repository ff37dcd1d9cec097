/*
 * Runs a transfer booking flow as a Decompose child stack that starts on the main screen. Each
 * child screen reports its result through a callback. The coordinator then pops back and hands the
 * result to the screen below through one of two shared flows, which the main and search result
 * screens take as input. On every stack change it shows or hides the bottom navigation bar, and it
 * can capture back presses while the search result screen asks for that.
 */
package com.solvatec.presentation.coordinators.home.transfer

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.essenty.backhandler.BackCallback
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.feature.transfer.TransferFeatureScope
import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TransferSearch
import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.common.TravelPolicy
import com.solvatec.feature.transfer.main.store.TransferMainInputEvent
import com.solvatec.feature.transfer.search_result.store.SearchResultInputEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements
import kotlin.ranges.ClosedFloatingPointRange

class TransferCoordinator(
    componentContext: ComponentContext,
    private val transferFeatureScope: TransferFeatureScope,
    private val params: Params,
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

    /**
     * With one buffer slot and DROP_OLDEST, tryEmit never fails. If two route updates arrive
     * before the main screen collects, only the newer one is kept. With no replay, an event
     * emitted while nothing collects is lost.
     */
    private val mainTransferInput =
        MutableSharedFlow<TransferMainInputEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Carries applied filters from the filter screen to the search result screen, with the same
     * drop-oldest, no-replay behaviour as the main screen's input.
     */
    private val searchResultInput =
        MutableSharedFlow<SearchResultInputEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val navigation = StackNavigation<Screen>()

    /**
     * The serializer and key let the stack be saved and restored, so every Screen must stay
     * serializable. With handleBackButton set, a back press pops the top screen while more than
     * one is stacked.
     */
    private val stack = childStack(
        source = navigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.Main,
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::createChild,
    )

    init {
        // Runs on stack changes and looks only at the active (top) configuration.
        stack.subscribe {
            // The exhaustive when means any new Screen subtype must choose a visibility here. Only
            // address search hides the bar.
            val isSystemUiVisible = when (it.active.configuration) {
                is Screen.AddressSearch -> false
                is Screen.Main,
                is Screen.ResultFilter,
                is Screen.SearchResult -> true
            }
            SystemUiElements.update { copy(bottomNavigationBarVisible = isSystemUiVisible) }
        }
    }

    // Swallows back presses while the search result screen does not allow going back
    private val backCallback = BackCallback { }.also { callback ->
        backHandler.register(callback)
        // Starts disabled so back presses reach the stack until the search result screen turns it
        // on.
        callback.isEnabled = false
    }

    @Composable
    override fun Render() {
        // Each child instance is a UiComposeProvider, and value() draws that child.
        Children(stack = stack) { it.instance.value() }
    }

    private fun createChild(config: Screen, componentContext: ComponentContext): UiComposeProvider {
        // Address search sends UpdateRoute to the main screen and then pops. The filter screen
        // sends OnFilterApply to the search result screen and then pops. Back on the main screen
        // calls params.onClose instead of popping. The search result flag is inverted:
        // onSetBackButtonEnabled(false) sets isEnabled = true, so back presses are swallowed.
        // pushNew pushes only when the new config differs from the top one, so a repeated tap does
        // not stack duplicates.
        return when (config) {
            is Screen.AddressSearch -> transferFeatureScope.addressSearch(
                componentContext = componentContext,
                from = config.from,
                onComplete = { address, from ->
                    mainTransferInput.tryEmit(TransferMainInputEvent.UpdateRoute(address, from))
                    navigation.pop()
                },
                onBack = navigation::pop,
            ).let { UiComposeProvider { it.Render() } }
            is Screen.Main -> transferFeatureScope.main(
                componentContext = componentContext,
                init = params.init,
                input = mainTransferInput,
                onAddressSearch = { navigation.pushNew(Screen.AddressSearch(it)) },
                onSearchResult = { navigation.pushNew(Screen.SearchResult(it)) },
                onBack = params.onClose,
            ).let { UiComposeProvider { it.Render() } }
            is Screen.ResultFilter -> transferFeatureScope.resultFilter(
                componentContext = componentContext,
                filter = config.filter,
                selfTravelPolicy = config.selfTravelPolicy,
                possibleTransferTypes = config.possibleTransferTypes,
                possiblePriceRange = config.possiblePriceRange,
                travelPolicies = config.travelPolicies,
                onApply = { newValue ->
                    searchResultInput.tryEmit(SearchResultInputEvent.OnFilterApply(newValue))
                    navigation.pop()
                },
                onBack = navigation::pop,
            ).let { UiComposeProvider { it.Render() } }
            is Screen.SearchResult -> transferFeatureScope.searchResult(
                componentContext = componentContext,
                transferSearch = config.transferSearch,
                input = searchResultInput,
                onSetBackButtonEnabled = { backCallback.isEnabled = !it },
                onFilter = { filter, selfTravelPolicy, possibleTransferTypes, possiblePriceRange, travelPolicies ->
                    navigation.pushNew(
                        Screen.ResultFilter(
                            travelPolicies = travelPolicies,
                            selfTravelPolicy = selfTravelPolicy,
                            possiblePriceRange = possiblePriceRange,
                            possibleTransferTypes = possibleTransferTypes,
                            filter = filter,
                        )
                    )
                },
                onBack = navigation::pop,
            ).let { UiComposeProvider { it.Render() } }
        }
    }

    /**
     * init is passed unchanged to the main screen and may be null. onClose leaves the whole flow.
     */
    data class Params(
        val init: SearchInitialValues.Transfer? = null,
        val onClose: () -> Unit,
    )

    @Serializable
    internal sealed class Screen {

        @Serializable
        data object Main : Screen()

        @Serializable
        data class AddressSearch(
            val from: Boolean,
        ) : Screen()

        @Serializable
        data class SearchResult(
            val transferSearch: TransferSearch,
        ) : Screen()

        /**
         * Holds every input the filter screen needs, so the screen can be rebuilt from this config
         * alone after the stack is restored.
         */
        @Serializable
        data class ResultFilter(
            val travelPolicies: List<TravelPolicy>?,
            val selfTravelPolicy: TravelPolicy?,
            val possiblePriceRange: ClosedFloatingPointRange<Float>,
            val possibleTransferTypes: List<TransferType>,
            val filter: TransferFilter,
        ) : Screen()
    }
}
