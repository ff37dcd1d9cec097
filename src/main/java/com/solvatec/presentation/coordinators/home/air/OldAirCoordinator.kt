/*
 * Runs the old air-ticket flow as a Decompose stack of search, result and ticket-detail screens,
 * plus one modal slot for the filter. The search screen pushes a result screen carrying its query,
 * and the result screen pushes ticket details or opens the filter modal. Screens lower in the
 * stack are reached through two shared flows instead of direct calls: edits made on the result
 * screen go to the search feature, and outcomes from ticket detail and the filter go to the result
 * feature. Render draws the stack first and then any active modal on top of it.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.OldAirFeatureScope
import com.solvatec.feature.air_search.internal.entities.Airport
import com.solvatec.feature.air_search.internal.entities.Filter
import com.solvatec.feature.air_search.internal.entities.SearchBody
import com.solvatec.feature.air_search.internal.entities.Ticket
import com.solvatec.feature.air_search.internal.filter.feature.FilterFeatureContext
import com.solvatec.feature.air_search.internal.result.feature.ResultFeatureContext
import com.solvatec.feature.air_search.internal.result.feature.ResultInputEvent
import com.solvatec.feature.air_search.internal.search.feature.SearchInputEvent
import com.solvatec.feature.air_search.internal.ticket.feature.TicketFeatureContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.design.components.wrappers.SystemUiElements

class OldAirCoordinator(
    componentContext: ComponentContext,
    init: SearchInitialValues.OldAir?,
    private val oldAirFeatureScope: OldAirFeatureScope,
    private val onUpdateBadge: () -> Unit,
    private val onClose: () -> Unit
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

    /**
     * Carries edits from the result screen back to the search feature beneath it. With one extra
     * slot and DROP_OLDEST, tryEmit never suspends and always succeeds, but if two events arrive
     * before the collector runs, only the newer one is kept. If nothing is collecting at that
     * moment, the event is lost.
     */
    private val airSearchInputEvents = MutableSharedFlow<SearchInputEvent>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Same buffering rules as the search events, but consumed by the result feature and fed from
     * ticket detail and the filter modal.
     */
    private val airResultInputEvents = MutableSharedFlow<ResultInputEvent>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val navigation: StackNavigation<Screen> =
        SafeStackNavigation()
    private val modalNavigation: SlotNavigation<ModalScreen> = SlotNavigation()

    /**
     * The two routers in this component use different keys, "PrimaryRouter" and "ModalRouter",
     * because Decompose requires each router in one context to have a unique key. The stack starts
     * on the search screen with the optional initial values, and the back button pops it.
     */
    private val stack = childStack(
        source = navigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.Search(init),
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::createChild
    )

    /**
     * The slot holds at most one modal at a time, and the back button dismisses it before the
     * stack gets a chance to pop.
     */
    private val modalSlot = childSlot(
        source = modalNavigation,
        serializer = ModalScreen.serializer(),
        key = "ModalRouter",
        handleBackButton = true,
        childFactory = ::createModalChild
    )

    init {
        stack.subscribe {
            SystemUiElements
        }
    }

    @Composable
    override fun Render() {
        // Turning the router values into Compose state makes this function recompose whenever
        // navigation changes.
        val stackState by stack.subscribeAsState()
        val modalState by modalSlot.subscribeAsState()

        Children(stack = stackState) { child ->
            child.instance.value()
        }

        // The modal is composed after the stack so that it draws above it. When the slot is empty,
        // the null-safe chain draws nothing.
        modalState.child?.instance?.value?.invoke()
    }

    /**
     * Builds each stack child from its configuration using the per-child context, so each
     * feature's lifetime follows its own stack entry.
     */
    internal fun createChild(config: Screen, componentContext: ComponentContext): UiComposeProvider =
        when (config) {
            is Screen.Search -> {
                val feature = oldAirFeatureScope.createAirSearchFeature(
                    componentContext = componentContext,
                    init = config.init,
                    input = airSearchInputEvents.asSharedFlow(),
                    onUpdateBadge = onUpdateBadge,
                    onClose = onClose,
                ) {
                    // Copies every search parameter into the Result configuration so the result
                    // screen can be rebuilt from saved state alone. pushNew pushes only when the
                    // new configuration is not equal to the current top, so firing twice with
                    // identical parameters adds just one screen.
                    navigation.pushNew(
                        Screen.Result(
                            checkAirportFrom = it.checkAirportFrom,
                            checkAirportTo = it.checkAirportTo,
                            checkInDate = it.checkInDate,
                            checkOutDate = it.checkOutDate,
                            employeesCount = it.employeesCount,
                            tariffType = it.tariffType,
                            body = it.body
                        )
                    )
                }
                UiComposeProvider { feature.Render() }
            }

            is Screen.Result -> {
                // The result feature reads its own events from airResultInputEvents. Each onSelect
                // callback forwards the change to the search screen still in the stack, so
                // returning to search shows the values edited here. onCancel pops back to that
                // screen.
                val feature = oldAirFeatureScope.createAirResultFeature(
                    componentContext = componentContext,
                    featureContext = ResultFeatureContext(
                        checkAirportFrom = config.checkAirportFrom,
                        checkAirportTo = config.checkAirportTo,
                        checkInDate = config.checkInDate,
                        checkOutDate = config.checkOutDate,
                        employeesCount = config.employeesCount,
                        tariffType = config.tariffType,
                        body = config.body
                    ),
                    input = airResultInputEvents.asSharedFlow(),
                    onCancel = navigation::pop,
                    onSelectAirportFrom = { airSearchInputEvents.tryEmit(SearchInputEvent.InputSelectAirportFrom(it)) },
                    onSelectAirportTo = { airSearchInputEvents.tryEmit(SearchInputEvent.InputSelectAirportTo(it)) },
                    onSelectInDate = { airSearchInputEvents.tryEmit(SearchInputEvent.InputSelectInDate(it)) },
                    onSelectOutDate = { airSearchInputEvents.tryEmit(SearchInputEvent.InputSelectOutDate(it)) },
                    onSelectEmployeesCount = {
                        airSearchInputEvents.tryEmit(
                            SearchInputEvent.InputSelectEmployeesCount(it)
                        )
                    },
                    onSelectTariffType = {
                        airSearchInputEvents.tryEmit(
                            SearchInputEvent.InputSelectTariffType(it)
                        )
                    },
                    onExchangeSelectAirports = {
                        airSearchInputEvents.tryEmit(
                            SearchInputEvent.InputExchangeSelectAirports
                        )
                    },
                    onRequestAirports = {
                        airSearchInputEvents.tryEmit(
                            SearchInputEvent.InputRequestAirports(it)
                        )
                    },
                    onUpdateBadge = onUpdateBadge,
                    onOpenTicket = {
                        navigation.pushNew(
                            Screen.TicketDetail(
                                searchId = it.searchId,
                                fareId = it.fareId,
                                title = it.title,
                                ticket = it.ticket,
                                travelPolicy = it.travelPolicy,
                            )
                        )
                    },
                    onOpenFilter = {
                        modalNavigation.activate(
                            ModalScreen.FilterDetail(
                                tickets = it.tickets,
                                fares = it.fares,
                                filter = it.filter
                            )
                        )
                    }
                )
                UiComposeProvider { feature.Render() }
            }

            is Screen.TicketDetail -> {
                // Ticket detail cannot call into the result screen below it, so both operation
                // results and add-to-cart requests travel through airResultInputEvents. Closing
                // pops back to the results.
                val feature = oldAirFeatureScope.createAirTicketFeature(
                    componentContext = componentContext,
                    featureContext = TicketFeatureContext(
                        searchId = config.searchId,
                        fareId = config.fareId,
                        title = config.title,
                        ticket = config.ticket,
                        travelPolicy = config.travelPolicy
                    ),
                    onClose = navigation::pop,
                    onResult = {
                        airResultInputEvents.tryEmit(
                            ResultInputEvent.InputResultOperation(it)
                        )
                    },
                    onToCart = {
                        airResultInputEvents.tryEmit(
                            ResultInputEvent.InputToCart(it)
                        )
                    },
                )
                UiComposeProvider { feature.Render() }
            }
        }

    /**
     * Built by the slot for the active modal configuration. It uses its own context, which is
     * destroyed when the slot is dismissed.
     */
    internal fun createModalChild(
        config: ModalScreen,
        componentContext: ComponentContext
    ): UiComposeProvider =
        when (config) {
            is ModalScreen.FilterDetail -> {
                // On apply, the chosen filter is emitted to the result feature first and the modal
                // is dismissed afterwards. Closing without applying only dismisses, so the result
                // screen keeps its previous filter.
                val feature = oldAirFeatureScope.createAirFilterFeature(
                    componentContext,
                    featureContext = FilterFeatureContext(
                        tickets = config.tickets, fares = config.fares, filter = config.filter
                    ),
                    onClose = modalNavigation::dismiss,
                    onApply = {
                        airResultInputEvents.tryEmit(
                            ResultInputEvent.InputFilterSelected(it)
                        )
                        modalNavigation.dismiss()
                    },
                )
                UiComposeProvider { feature.Render() }
            }
        }

    /**
     * Stack configurations are serializable so Decompose can save and restore the back stack. Data
     * class equality is what pushNew compares against the top entry.
     */
    @Serializable
    internal sealed class Screen {
        @Serializable
        data class Search(val init: SearchInitialValues.OldAir?) : Screen()

        /**
         * Holds the full query so the result screen needs nothing else to rebuild. Dates go
         * through an ISO-8601 serializer, and checkOutDate may be null.
         */
        @Serializable
        data class Result(
            val checkAirportFrom: Airport,
            val checkAirportTo: Airport,
            @Serializable(LocalDateTimeISO8601Serializer::class)
            val checkInDate: LocalDateTime,
            @Serializable(LocalDateTimeISO8601Serializer::class)
            val checkOutDate: LocalDateTime?,
            val employeesCount: Int,
            val tariffType: AirTariffType,
            val body: SearchBody,
        ) : Screen()

        /**
         * Everything ticket detail needs is carried in the configuration, including the Ticket
         * itself, so the entry survives state restoration.
         */
        @Serializable
        data class TicketDetail(
            val searchId: String,
            val fareId: String,
            val title: String,
            val ticket: Ticket,
            val travelPolicy: String,
        ) : Screen()
    }

    /**
     * A separate configuration type for the modal slot keeps modal entries out of the main back
     * stack.
     */
    @Serializable
    internal sealed interface ModalScreen {

        /**
         * Carries the counts of tickets and fares together with the current Filter, so the filter
         * screen opens pre-populated with the active selection.
         */
        @Serializable
        data class FilterDetail(
            val tickets: Int,
            val fares: Int,
            val filter: Filter,
        ) : ModalScreen
    }
}
