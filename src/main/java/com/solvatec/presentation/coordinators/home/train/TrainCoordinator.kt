/*
 * Runs the train booking flow by hosting two Decompose child stacks: a primary stack that moves
 * from search to result list to train detail to seat placement, and a modal stack that lays a
 * filter sheet over it. Each child component is built by its feature API and given callbacks that
 * push or pop a stack through safe on the coordinator's coroutine scope. Screens pass data back to
 * the screen beneath them through three shared input flows: list edits go to search, the applied
 * filter goes to the list, and the cart result goes to detail. Both stacks are drawn in one Box.
 */
package com.solvatec.presentation.coordinators.home.train

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.feature.train_detail.TrainDetailFeatureApi
import com.solvatec.feature.train_filter.TrainFilterFeatureApi
import com.solvatec.feature.train_list.TrainListFeatureApi
import com.solvatec.feature.train_place.TrainPlaceFeatureApi
import com.solvatec.feature.train_search.TrainSearchFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.UiComposeProvider
import stg.coordinator.safe
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Delegating ComponentContext lets childStack be called directly on this, and the delegated
 * CoroutineScopeOwner provides the coroutineScope that every safe navigation call runs in.
 */
class TrainCoordinator(
    componentContext: ComponentContext,
    private val params: Params,
    private val trainSearchFeatureApi: TrainSearchFeatureApi,
    private val trainListFeatureApi: TrainListFeatureApi,
    private val trainFilterFeatureApi: TrainFilterFeatureApi,
    private val trainDetailFeatureApi: TrainDetailFeatureApi,
    private val trainPlaceFeatureApi: TrainPlaceFeatureApi,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * init seeds the first Search screen, onUpdateBadge is forwarded from the Detail screen, and
     * onClose is handed to the Search screen to leave the whole flow.
     */
    data class Params(
        val init: SearchInitialValues.Train?,
        val onUpdateBadge: () -> Unit,
        val onClose: () -> Unit,
    )

    /**
     * Configurations are saved and restored through Screen.serializer(), so every field of every
     * subclass must itself be serializable.
     */
    @Serializable
    sealed class Screen {
        @Serializable
        data class Search(val init: SearchInitialValues.Train?) : Screen()

        /**
         * Holds the query chosen on Search; the date is written with an ISO-8601 serializer, and
         * count reaches the list feature as employeesCount.
         */
        @Serializable
        data class List(
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val date: LocalDateTime,
            val from: TrainStation,
            val to: TrainStation,
            val count: Int,
        ) : Screen()

        /**
         * Fields arrive from the list's onDetail callback in this same order; typeIndex may be
         * null.
         */
        @Serializable
        data class Detail(
            val searchId: String,
            val trainId: String,
            val trainNumber: String,
            val trainName: String,
            val typeIndex: Int?,
            val travelPolicy: String,
        ) : Screen()

        @Serializable
        data class Place(val context: PlaceFeatureContext) : Screen()
    }

    /**
     * Empty is the initial configuration of the modal stack, so popping a Filter leaves a blank
     * overlay instead of an empty stack.
     */
    @Serializable
    sealed class Modal {
        @Serializable
        object Empty : Modal()

        @Serializable
        data class Filter(val filter: TrainFilter) : Modal()
    }

    /**
     * One extra buffer slot with DROP_OLDEST makes tryEmit succeed without suspending; with no
     * replay, an event sent while nothing collects is dropped, and a slow collector sees only the
     * newest pending value.
     */
    private val trainSearchInputFlow = MutableSharedFlow<TrainSearchFeatureApi.InputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Carries filters applied in the modal to the List screen; same buffering rules as the search
     * flow.
     */
    private val trainListInputFlow = MutableSharedFlow<TrainListFeatureApi.InputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Carries the placement cart result back to the Detail screen; same buffering rules as the
     * search flow.
     */
    private val trainDetailInputFlow = MutableSharedFlow<TrainDetailFeatureApi.InputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private val primaryNavigation = StackNavigation<Screen>()
    /**
     * The key keeps this stack's saved state apart from the modal stack's; the flow always starts
     * on Search with params.init.
     */
    private val primaryStack = childStack(
        source = primaryNavigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.Search(params.init),
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::createPrimaryChild,
    )

    private val modalNavigation = StackNavigation<Modal>()
    /**
     * Starts at Empty and only ever holds a Filter on top of it, since filters are pushed and
     * popped one at a time.
     */
    private val modalStack = childStack(
        source = modalNavigation,
        serializer = Modal.serializer(),
        initialConfiguration = Modal.Empty,
        key = "ModalRouter",
        handleBackButton = true,
        childFactory = ::createModalChild,
    )

    @Composable
    override fun Render() {
        Box(contentAlignment = Alignment.TopStart) {
            Children(
                stack = primaryStack,
                content = { child -> child.instance.value() }
            )
            // Drawn after the primary stack inside the Box, so the modal content sits above the
            // current screen.
            Children(
                stack = modalStack,
                content = { child -> child.instance.value() }
            )
        }
    }

    /**
     * childStack calls this for each configuration when its component is created or restored, and
     * it returns the Compose content for that child.
     */
    internal fun createPrimaryChild(
        config: Screen,
        componentContext: ComponentContext
    ): UiComposeProvider {
        return when (config) {
            is Screen.Search -> {
                val component = trainSearchFeatureApi.makeComponent(
                    componentContext = componentContext,
                    init = config.init,
                    input = trainSearchInputFlow.asSharedFlow(),
                    onTrainSearch = { date, from, to, count ->
                        primaryNavigation.safe(coroutineScope) {
                            // pushNew does nothing if an equal List is already on top, so a
                            // repeated search tap with the same values does not stack duplicates.
                            pushNew(Screen.List(date, from, to, count))
                        }
                    },
                    onClose = params.onClose,
                )
                UiComposeProvider { TrainSearchContent(trainSearchFeatureApi, component).Content() }
            }

            is Screen.List -> {
                // The station, date, count and exchange callbacks do not change the list directly;
                // they forward each edit to the Search screen beneath through
                // trainSearchInputFlow.
                val component = trainListFeatureApi.makeComponent(
                    componentContext = componentContext,
                    input = trainListInputFlow.asSharedFlow(),
                    stationFrom = config.from,
                    stationTo = config.to,
                    date = config.date,
                    employeesCount = config.count,
                    onStationFrom = { trainSearchInputFlow.tryEmit(TrainSearchFeatureApi.InputEvent.StationFrom(it)) },
                    onStationTo = { trainSearchInputFlow.tryEmit(TrainSearchFeatureApi.InputEvent.StationTo(it)) },
                    onInDate = { trainSearchInputFlow.tryEmit(TrainSearchFeatureApi.InputEvent.DateIn(it)) },
                    onEmployeesCount = { trainSearchInputFlow.tryEmit(TrainSearchFeatureApi.InputEvent.EmployeesCount(it)) },
                    onExchangeStations = { trainSearchInputFlow.tryEmit(TrainSearchFeatureApi.InputEvent.ExchangeStations) },
                    onRequestStations = { trainSearchInputFlow.tryEmit(TrainSearchFeatureApi.InputEvent.RequestStations(it)) },
                    onOpenFilter = { filter ->
                        modalNavigation.safe(coroutineScope) {
                            // Filter opens on the modal stack, leaving the List screen in place
                            // underneath.
                            pushNew(Modal.Filter(filter))
                        }
                    },
                    onDetail = { searchId, trainId, trainNumber, trainName, typeIndex, travelPolicy ->
                        primaryNavigation.safe(coroutineScope) {
                            pushNew(Screen.Detail(searchId, trainId, trainNumber, trainName, typeIndex, travelPolicy))
                        }
                    },
                    onCancel = {
                        primaryNavigation.safe(coroutineScope) {
                            // Cancel pops the List and returns to the Search screen.
                            pop()
                        }
                    },
                )
                UiComposeProvider { TrainListContent(trainListFeatureApi, component).Content() }
            }

            is Screen.Detail -> {
                val component = trainDetailFeatureApi.makeComponent(
                    componentContext = componentContext,
                    input = trainDetailInputFlow.asSharedFlow(),
                    searchId = config.searchId,
                    trainId = config.trainId,
                    trainNumber = config.trainNumber,
                    trainName = config.trainName,
                    typeIndex = config.typeIndex,
                    travelPolicy = config.travelPolicy,
                    onPlace = {
                        primaryNavigation.safe(coroutineScope) {
                            // Placement opens above Detail, so its pop returns to the same Detail
                            // screen.
                            pushNew(Screen.Place(it))
                        }
                    },
                    onUpdateBadge = { params.onUpdateBadge() },
                    onClose = {
                        primaryNavigation.safe(coroutineScope) {
                            pop()
                        }
                    },
                )
                UiComposeProvider { TrainDetailContent(trainDetailFeatureApi, component).Content() }
            }

            is Screen.Place -> {
                // A cart result is emitted to the Detail flow first and the Place screen popped
                // second, so Detail beneath receives the outcome, success or not, as it comes back
                // on top.
                val component = trainPlaceFeatureApi.makeComponent(
                    componentContext = componentContext,
                    featureContext = config.context,
                    onToCartResult = { isSuccess ->
                        trainDetailInputFlow.tryEmit(TrainDetailFeatureApi.InputEvent.ToCartResult(isSuccess))
                        primaryNavigation.safe(coroutineScope) { pop() }
                    },
                    onClose = {
                        primaryNavigation.safe(coroutineScope) {
                            pop()
                        }
                    },
                )
                UiComposeProvider { TrainPlaceContent(trainPlaceFeatureApi, component).Content() }
            }
        }
    }

    internal fun createModalChild(
        config: Modal,
        componentContext: ComponentContext
    ): UiComposeProvider {
        return when (config) {
            // Renders nothing, leaving only the primary stack visible.
            Modal.Empty -> UiComposeProvider { }
            is Modal.Filter -> {
                // Apply sends the chosen filter to the List screen and then pops the modal back to
                // Empty; close pops without sending, so the list keeps its previous filter.
                val component = trainFilterFeatureApi.makeComponent(
                    componentContext = componentContext,
                    filter = config.filter,
                    onApply = { filter ->
                        trainListInputFlow.tryEmit(TrainListFeatureApi.InputEvent.Filter(filter))
                        modalNavigation.safe(coroutineScope) { pop() }
                    },
                    onClose = {
                        modalNavigation.safe(coroutineScope) { pop() }
                    }
                )
                UiComposeProvider { TrainFilterContent(trainFilterFeatureApi, component).Content() }
            }
        }
    }
}
