/*
 * Builds each screen of the air search flow as a Keemun store bound to a Decompose component
 * context, and turns each screen's output events into calls on callbacks that the caller supplies
 * for navigation. Data moves forward through those callbacks: the search form hands routes,
 * traveller count and class to the results screen, which hands requests on to the ticket and
 * filter screens, and the filter screen opens the autocomplete and time screens. Data moves back
 * through two shared flows: a picked airport goes to the search form through searchInput, and
 * autocomplete and time picks go to the filter screen through filterInput. The result, filter,
 * autocomplete and time screens work on one AirSearchStore kept in a field. The results screen
 * always replaces that store, and the other three reuse it or, when the field is null, build a new
 * one from the request they were given.
 */
package today.solvatec.air_search

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.common.store.HttpEndpointStore
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import stg.network.http.HttpErrorResponse
import stg.presentation.resource.ResourceManager
import stg.std.references.WeakReferenceDelegate
import today.solvatec.air_search.airport_selection.store.AirportSelectionExternalMsg
import today.solvatec.air_search.airport_selection.store.AirportSelectionMsg
import today.solvatec.air_search.airport_selection.store.AirportSelectionOutput
import today.solvatec.air_search.airport_selection.store.AirportSelectionState
import today.solvatec.air_search.airport_selection.store.airportSelectionEffectHandler
import today.solvatec.air_search.airport_selection.store.airportSelectionStateTransform
import today.solvatec.air_search.airport_selection.store.airportSelectionStoreParams
import today.solvatec.air_search.airport_selection.store.AirportSelectionViewState
import today.solvatec.air_search.airport_selection.ui.AirportSelection
import today.solvatec.air_search.common.AirSearchStore
import today.solvatec.air_search.common.entity.PlaceType
import today.solvatec.air_search.common.entity.SearchType
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteExternalMsg
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteMsg
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteOutputEvent
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteState
import today.solvatec.air_search.filter.autocomlete.store.autocompleteEffectHandler
import today.solvatec.air_search.filter.autocomlete.store.autocompleteStateTransform
import today.solvatec.air_search.filter.autocomlete.store.autocompleteStoreParams
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteViewState
import today.solvatec.air_search.filter.autocomlete.ui.AutocompleteUi
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeExternalMsg
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeMsg
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeOutputEvent
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeState
import today.solvatec.air_search.filter.departure_arrival_time.store.departureArrivalTimeEffectHandler
import today.solvatec.air_search.filter.departure_arrival_time.store.departureArrivalTimeStateTransform
import today.solvatec.air_search.filter.departure_arrival_time.store.departureArrivalTimeStoreParams
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeViewState
import today.solvatec.air_search.filter.departure_arrival_time.ui.DepartureArrivalTimeUi
import today.solvatec.air_search.filter.store.FilterExternalMsg
import today.solvatec.air_search.filter.store.FilterInput
import today.solvatec.air_search.filter.store.FilterMsg
import today.solvatec.air_search.filter.store.FilterState
import today.solvatec.air_search.filter.store.filterEffectHandler
import today.solvatec.air_search.filter.store.filterStateTransform
import today.solvatec.air_search.filter.store.filterStoreParams
import today.solvatec.air_search.filter.store.FilterViewState
import today.solvatec.air_search.filter.store.Output
import today.solvatec.air_search.filter.ui.FilterUi
import today.solvatec.air_search.result.store.searchResultEffectHandler
import today.solvatec.air_search.result.store.SearchResultExternalMsg
import today.solvatec.air_search.result.store.SearchResultMsg
import today.solvatec.air_search.result.store.SearchResultOutputEvent
import today.solvatec.air_search.result.store.SearchResultState
import today.solvatec.air_search.result.store.searchResultStateTransform
import today.solvatec.air_search.result.store.searchResultStoreParams
import today.solvatec.air_search.result.store.SearchResultViewState
import today.solvatec.air_search.result.ui.SearchResultUi
import today.solvatec.air_search.search.store.searchEffectHandler
import today.solvatec.air_search.search.store.SearchExternalMsg
import today.solvatec.air_search.search.store.SearchInput
import today.solvatec.air_search.search.store.SearchMsg
import today.solvatec.air_search.search.store.SearchOutputEvent
import today.solvatec.air_search.search.store.SearchState
import today.solvatec.air_search.search.store.searchStateTransform
import today.solvatec.air_search.search.store.searchStoreParams
import today.solvatec.air_search.search.store.SearchViewState
import today.solvatec.air_search.search.ui.SearchUi
import today.solvatec.air_search.ticket.store.ticketEffectHandler
import today.solvatec.air_search.ticket.store.TicketExternalMsg
import today.solvatec.air_search.ticket.store.TicketMsg
import today.solvatec.air_search.ticket.store.TicketOutputEvent
import today.solvatec.air_search.ticket.store.TicketState
import today.solvatec.air_search.ticket.store.ticketStateTransform
import today.solvatec.air_search.ticket.store.ticketStoreParams
import today.solvatec.air_search.ticket.store.TicketViewState
import today.solvatec.air_search.ticket.ui.TicketUi
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Holds the services every screen needs plus the state shared across screens. One instance must
 * serve a whole search flow for the shared store and the two input flows to connect its screens; a
 * second instance would have its own store and flows, and its screens would not see the first
 * one's events.
 */
class AirSearchFeatureScope(
    private val resourceManager: ResourceManager,
    private val networkService: NetworkService,
    private val inAppNotificationService: InAppNotificationService,
    private val travelPolicyEndpoint: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
    private val accountStore: AccountStore,
    private val analyticsService: AnalyticsService,
) {
    // Shared by the result, filter, autocomplete and time screens; held weakly.
    private var airSearchStore: AirSearchStore? by WeakReferenceDelegate(null)

    /**
     * Carries airport picks from the airport selection screen to the search screen's effect
     * handler. There is no replay and one extra slot that drops the oldest value, so tryEmit never
     * fails or suspends. If two picks are emitted before the collector takes the first, only the
     * second is delivered. A pick emitted while nothing is collecting is not kept for later
     * subscribers.
     */
    private val searchInput = MutableSharedFlow<SearchInput>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    
    /**
     * Same buffer rules as searchInput. Carries route, airline and time picks from the
     * autocomplete and time screens to the filter screen's effect handler; a pick sent while that
     * handler is not collecting is lost.
     */
    private val filterInput = MutableSharedFlow<FilterInput>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Search form screen: a Store whose whole implementation is delegated to a
     * KeemunComponentConnector built from the given params, with its state serialized under the
     * "FEATURE_STATE" key and the Lazily start option. The same pattern repeats for every feature
     * class below, which differ only in their types, their UI and whether they pass a serializer
     * and key.
     */
    class AirSearchFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchState, SearchMsg, SearchViewState, SearchExternalMsg>,
    ) : Store<SearchViewState, SearchExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = SearchState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        // Passes the feature itself as the store, so SearchUi reads SearchViewState from it and
        // sends SearchExternalMsg back through the connector.
        @Composable
        fun Render() = SearchUi(store = this)
    }
    
    /**
     * Builds the search form from optional initial values. The effect handler listens to
     * searchInput for places picked on the airport screen and reports three outputs. Close ends
     * the form. OpenPlaceSelect carries a place type and id that match the parameters of
     * createAirportSelectionFeature. OpenResults carries the routes, traveller count and flight
     * class that createSearchResultFeature takes as its own parameters.
     */
    fun createAirSearchFeature(
        init: SearchInitialValues.Air?,
        componentContext: ComponentContext,
        onClose: () -> Unit,
        onPlaceSelect: (type: PlaceType, airId: String) -> Unit,
        onResults: (List<AirSearchRequest.RouteDto>, Int, AirTariffType) -> Unit,
    ): AirSearchFeature = AirSearchFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = searchStoreParams(
                init = init,
                effectHandler = searchEffectHandler(
                    input = searchInput,
                    networkService = networkService,
                    analyticsService = analyticsService,
                ) { output ->
                    when (output) {
                        is SearchOutputEvent.Close -> onClose()
                        is SearchOutputEvent.OpenPlaceSelect -> onPlaceSelect(output.type, output.id)
                        is SearchOutputEvent.OpenResults -> {
                            onResults(output.routes, output.travellersCount, output.flightClass)
                        }
                    }
                },
            ),
            stateTransform = searchStateTransform(resourceManager),
        ),
    )

    /**
     * Airport picker screen, built like AirSearchFeature, with its state serialized under the same
     * key name.
     */
    class AirportSelectionFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AirportSelectionState, AirportSelectionMsg, AirportSelectionViewState, AirportSelectionExternalMsg>,
    ) : Store<AirportSelectionViewState, AirportSelectionExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = AirportSelectionState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = AirportSelection(store = this)
    }

    /**
     * Opens the picker for the route place identified by type and id. It writes the result nowhere
     * itself: a pick reaches the search form only through searchInput, carrying the place type and
     * route id along with the chosen place.
     */
    fun createAirportSelectionFeature(
        componentContext: ComponentContext,
        type: PlaceType,
        id: String,
        onClose: () -> Unit,
    ) = AirportSelectionFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = airportSelectionStoreParams(
                type = type,
                id = id,
                effectHandler = airportSelectionEffectHandler(
                    networkService = networkService,
                ) { output ->
                    when (output) {
                        is AirportSelectionOutput.Close -> onClose()
                        is AirportSelectionOutput.PlaceSelected -> {
                            // The close callback runs before the emit, so the picker is dismissed
                            // first; the emit below does not depend on the picker, since
                            // searchInput belongs to this scope.
                            onClose()
                            // The result of tryEmit is ignored. With the DROP_OLDEST buffer it
                            // always succeeds, but if the search effect handler is not collecting
                            // at this moment, the form never receives the pick.
                            searchInput.tryEmit(
                                SearchInput.PlaceSelected(
                                    type = output.placeType,
                                    id = output.routeId,
                                    place = output.place,
                                )
                            )
                        }
                    }
                },
            ),
            stateTransform = airportSelectionStateTransform(resourceManager),
        ),
    )

    /**
     * Results list screen, with its state serialized under "FEATURE_STATE" like the search form.
     * The AirSearchStore it uses is kept in this scope's field and is not part of that state.
     */
    class SearchResultFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchResultState, SearchResultMsg, SearchResultViewState, SearchResultExternalMsg>,
    ) : Store<SearchResultViewState, SearchResultExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = SearchResultState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = SearchResultUi(store = this)
    }

    /**
     * Starts a new search from the three values reported by the search form's OpenResults event
     * and builds the results screen on top of it.
     */
    fun createSearchResultFeature(
        componentContext: ComponentContext,
        routes: List<AirSearchRequest.RouteDto>,
        travellersCount: Int,
        flightClass: AirTariffType,
        onClose: () -> Unit,
        onTicket: (searchId: String, ticketId: Long, searchRequest: AirSearchRequest) -> Unit,
        onFilters: (AirSearchRequest) -> Unit,
    ): SearchResultFeature {
        // A new AirSearchStore is created on every call, even when one is already held, so each
        // call works on a fresh store built from this request rather than on the previous one.
        val store = createSearchStore(
            request = AirSearchRequest(
                routes = routes,
                travellersCount = travellersCount,
                flightClass = flightClass,
            )
        )
        // Publishing the store here lets the filter, autocomplete and time screens opened
        // afterwards find it instead of building their own from their request.
        airSearchStore = store

        // The initial request is read from the store's filter value once, at build time, so later
        // filter changes are not reflected in this argument; the handler also receives the store
        // itself as airStore.
        return SearchResultFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = searchResultStoreParams(
                    request = store.observeFilter().value.current,
                    effectHandler = searchResultEffectHandler(
                        { output ->
                            when (output) {
                                is SearchResultOutputEvent.Close -> onClose()
                                is SearchResultOutputEvent.OpenFilters -> {
                                    // OpenFilters carries its own request, which becomes the
                                    // request parameter of createFilters and is used there only if
                                    // the shared store field is null.
                                    onFilters(output.filters)
                                }
                                is SearchResultOutputEvent.OpenTicket -> {
                                    // Forwards the search id, ticket id and request reported by
                                    // the event, matching the first three parameters of
                                    // createTicketFeature.
                                    onTicket(output.searchId, output.ticketId, output.searchRequest)
                                }
                            }
                        },
                        airStore = store,
                        analyticsService = analyticsService,
                    ),
                ),
                stateTransform = searchResultStateTransform(resourceManager),
            ),
        )
    }

    /**
     * Ticket details screen. Unlike the features above, it passes no state serializer or key to
     * the connector, and it does not use the shared AirSearchStore.
     */
    class TicketFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TicketState, TicketMsg, TicketViewState, TicketExternalMsg>,
    ) : Store<TicketViewState, TicketExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = TicketUi(store = this)
    }

    /**
     * Builds the ticket screen from the ids and request reported by the results screen. Its
     * handler gets the network, notification and analytics services directly, and reports only
     * Close and UpdateCart, both forwarded unchanged to the caller.
     */
    fun createTicketFeature(
        searchId: String,
        ticketId: Long,
        searchRequest: AirSearchRequest,
        onClose: () -> Unit,
        onUpdateCart: () -> Unit,
        componentContext: ComponentContext,
    ): TicketFeature = TicketFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = ticketStoreParams(
                searchId = searchId,
                ticketId = ticketId,
                searchRequest = searchRequest,
                effectHandler = ticketEffectHandler(
                    networkService = networkService,
                    inAppNotificationService = inAppNotificationService,
                    analyticsService = analyticsService,
                ) { output ->
                    when (output) {
                        is TicketOutputEvent.Close -> onClose()
                        is TicketOutputEvent.UpdateCart -> onUpdateCart()
                    }
                },
            ),
            stateTransform = ticketStateTransform(resourceManager),
        ),
    )

    /**
     * Filter screen, built like the search form, with its state serialized under "FEATURE_STATE".
     */
    class FilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<FilterState, FilterMsg, FilterViewState, FilterExternalMsg>,
    ) : Store<FilterViewState, FilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = FilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = FilterUi(store = this)
    }

    /**
     * Builds the filter screen around the shared store. It seeds its state from the store's
     * current filter value, listens to filterInput for picks made on the autocomplete and time
     * screens, and writes confirmed filters back to the store.
     */
    fun createFilters(
        request: AirSearchRequest,
        componentContext: ComponentContext,
        onClose: () -> Unit,
        onOpenAutoComplete: (SearchType, AirSearchRequest) -> Unit,
        onOpenTimeSelection: (AirSearchRequest) -> Unit,
    ): FilterFeature {
        // Only the right side of the elvis operator is followed by also. The field is therefore
        // assigned only when a new store is built from request; an existing store is reused as it
        // is, and request is ignored.
        val store = airSearchStore ?: createSearchStore(request = request)
            .also { airSearchStore = it }

        return FilterFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = filterStoreParams(
                    filters = store.observeFilter().value,
                    effectHandler = filterEffectHandler(
                        input = filterInput,
                        { output ->
                            when (output) {
                                is Output.Close -> onClose()

                                is Output.OpenRoute -> {
                                    // Reads the store's current request when the event arrives,
                                    // not when the screen was built, so filters applied since the
                                    // screen opened are included; currentSelected is wrapped as a
                                    // route search.
                                    onOpenAutoComplete(
                                        SearchType.Route(output.currentSelected),
                                        store.observeFilter().value.current,
                                    )
                                }

                                is Output.OpenCompanies -> {
                                    // Same as OpenRoute, but wrapped as an airline search, so the
                                    // autocomplete screen reports its picks as company ids.
                                    onOpenAutoComplete(
                                        SearchType.AirLines(output.currentSelected),
                                        store.observeFilter().value.current,
                                    )
                                }

                                is Output.FilterSelected -> {
                                    // The only write to the store in this scope. It replaces just
                                    // the filters of the current request and keeps its routes,
                                    // traveller count and flight class, along with every other
                                    // field of the filter value.
                                    store.filterUpdate { filter ->
                                        filter.copy(current = filter.current.copy(filters = output.filters))
                                    }
                                }

                                is Output.OpenTimeSelection -> {
                                    // Builds a candidate request for the time screen without
                                    // touching the store: the current request with only
                                    // departureArrivalTime swapped for the value selected on the
                                    // filter screen. For example, if the store's request has time
                                    // T1 and the filter screen currently shows T2, the time screen
                                    // opens with T2, while the store keeps T1 until a
                                    // FilterSelected event writes new filters.
                                    val current = store.observeFilter().value.current
                                    onOpenTimeSelection(
                                        current.copy(
                                            filters = current.filters.copy(
                                                departureArrivalTime = output.currentSelected,
                                            ),
                                        )
                                    )
                                }
                            }
                        },
                        airSearchStore = store,
                        analyticsService = analyticsService,
                    ),
                ),
                stateTransform = filterStateTransform(resourceManager),
            ),
        )
    }

    /**
     * Route and airline picker used by the filter screen; like the ticket screen, it passes no
     * serializer or key.
     */
    class AutocompleteFilter(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AutocompleteState, AutocompleteMsg, AutocompleteViewState, AutocompleteExternalMsg>,
    ) : Store<AutocompleteViewState, AutocompleteExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = AutocompleteUi(store = this)
    }

    /**
     * Builds the picker for one search type. It reads filter values from the shared store's flow.
     * On apply, it turns the picked items into ids and sends them to the filter screen through
     * filterInput, rather than writing to the store.
     */
    fun createAutocompleteFeature(
        componentContext: ComponentContext,
        request: AirSearchRequest,
        type: SearchType,
        onClose: () -> Unit,
    ): AutocompleteFilter {
        // Same reuse rule as in createFilters: request is used only when no store is held.
        val store = airSearchStore ?: createSearchStore(request = request)
            .also { airSearchStore = it }

        return AutocompleteFilter(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = autocompleteStoreParams(
                    effectHandler = autocompleteEffectHandler(
                        { output ->
                            when (output) {
                                is AutocompleteOutputEvent.ApplyFilters -> {
                                    // The when is used as a value, so the compiler requires it to
                                    // cover every SearchType case; a new SearchType subtype will
                                    // not compile here until it gets a branch.
                                    filterInput.tryEmit(
                                        when (type) {
                                            is SearchType.AirLines -> {
                                                // Airline picks become
                                                // FilterInput.AirCompaniesSelected, holding the ids
                                                // of the picked items in their listed order.
                                                FilterInput.AirCompaniesSelected(
                                                    companies = output.selected.map { it.id }
                                                )
                                            }
                                            is SearchType.Route -> {
                                                // Route picks become FilterInput.RoutesSelected,
                                                // holding the ids of the picked items.
                                                FilterInput.RoutesSelected(
                                                    routes = output.selected.map { it.id }
                                                )
                                            }
                                        }
                                    )
                                    // Closes only after the emit, so the picks are already offered
                                    // to filterInput when the picker goes away; if the filter
                                    // handler is not collecting at that moment, they are dropped.
                                    onClose()
                                }

                                is AutocompleteOutputEvent.Close -> {
                                    onClose()
                                }
                            }
                        },
                        filterValues = store.observeFilter(),
                    ),
                    type = type,
                ),
                stateTransform = autocompleteStateTransform(resourceManager),
            ),
        )
    }

    /**
     * Departure and arrival time picker. It passes no serializer or key, and it is seeded from a
     * request rather than from the store's filter value.
     */
    class TimeFilter(
        componentContext: ComponentContext,
        featureParams: FeatureParams<DepartureArrivalTimeState, DepartureArrivalTimeMsg, DepartureArrivalTimeViewState, DepartureArrivalTimeExternalMsg>,
    ) : Store<DepartureArrivalTimeViewState, DepartureArrivalTimeExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = DepartureArrivalTimeUi(store = this)
    }

    /**
     * Builds the time picker from the candidate request made by the filter screen. The shared
     * store is passed to its handler as the second argument, and a chosen time goes back to the
     * filter screen through filterInput.
     */
    fun createTimeFilterFeature(
        searchRequest: AirSearchRequest,
        onClose: () -> Unit,
        componentContext: ComponentContext,
    ): TimeFilter {
        // Same reuse rule as in createFilters. searchRequest builds a new store only when none is
        // held, but it is always used below as the picker's starting request.
        val store = airSearchStore ?: createSearchStore(request = searchRequest)
            .also { airSearchStore = it }

        return TimeFilter(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = departureArrivalTimeStoreParams(
                    request = searchRequest,
                    effectHandler = departureArrivalTimeEffectHandler(
                        { output ->
                            when (output) {
                                is DepartureArrivalTimeOutputEvent.Close -> {
                                    onClose()
                                }
                                is DepartureArrivalTimeOutputEvent.TimeSelected -> {
                                    // Sends only the chosen time to the filter screen; this
                                    // callback itself does not change the store.
                                    filterInput.tryEmit(FilterInput.TimeSelected(output.time))
                                    // Closes after the emit, as in the autocomplete screen.
                                    onClose()
                                }
                            }
                        },
                        store,
                    ),
                ),
                stateTransform = departureArrivalTimeStateTransform(resourceManager),
            ),
        )
    }

    /**
     * Builds the shared store from the request, the network service, the travel policy endpoint
     * and the account store. All four screens that need a store go through here when the field is
     * empty, so they share the same construction.
     */
    private fun createSearchStore(request: AirSearchRequest) = AirSearchStore(
        networkService = networkService,
        travelPolicyFlow = travelPolicyEndpoint,
        accountStore = accountStore,
        request = request,
    )
}
