/*
 * Builds each screen of the hotel flow as a keemun store hosted in a Decompose component. Each
 * factory method assembles store params, an effect handler and a view-state transform from the
 * shared services, and routes the feature's output events to navigation callbacks supplied by the
 * caller. The nested feature classes delegate Store to a KeemunComponentConnector and add Compose
 * Render entry points. Two pieces of state link the screens: searchInput carries a place picked in
 * placeChoose to the search feature, and searchResultByRegionStore lets the map and filter screens
 * reuse the store that the list screen created and published.
 */
package com.solvatec.feature.hotel

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse.Room
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse.DisplayFilters
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.signalr.SignalRService
import com.solvatec.feature.hotel.common.entities.PlaceInfo
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.common.formatter.title
import com.solvatec.feature.hotel.hotelinfo.HotelDescriptionUi
import com.solvatec.feature.hotel.hotelinfo.HotelInfoUi
import com.solvatec.feature.hotel.hotelinfo.HotelReviewsUi
import com.solvatec.feature.hotel.hotelinfo.MoreAboutHotelUi
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoCloseIndicator
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoExternalMsg
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoMsg
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoOutputEvent
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoState
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoViewState
import com.solvatec.feature.hotel.hotelinfo.feature.hotelInfoFeatureParams
import com.solvatec.feature.hotel.hotelinfo.feature.hotelInfoStateTransform
import com.solvatec.feature.hotel.hotelinfo.feature.hotelInfoEffectHandler
import com.solvatec.feature.hotel.new_rates.store.NewRatesMsg
import com.solvatec.feature.hotel.new_rates.store.NewRatesOutputEvent
import com.solvatec.feature.hotel.new_rates.store.NewRatesState
import com.solvatec.feature.hotel.new_rates.store.NewRatesViewState
import com.solvatec.feature.hotel.new_rates.store.newRatesEffectHandler
import com.solvatec.feature.hotel.new_rates.store.newRatesStateTransform
import com.solvatec.feature.hotel.new_rates.store.newRatesStoreParams
import com.solvatec.feature.hotel.new_rates.ui.NewRatesUi
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseExternalMsg
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseMsg
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseOutputEvent
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseState
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseViewState
import com.solvatec.feature.hotel.place_choose.feature.placeChooseEffectHandler
import com.solvatec.feature.hotel.place_choose.feature.placeChooseStateTransform
import com.solvatec.feature.hotel.place_choose.feature.placeChooseStoreParams
import com.solvatec.feature.hotel.place_choose.ui.PlaceChoose
import com.solvatec.feature.hotel.rates.store.RatesMsg
import com.solvatec.feature.hotel.rates.store.RatesOutputEvent
import com.solvatec.feature.hotel.rates.store.RatesState
import com.solvatec.feature.hotel.rates.store.RatesViewState
import com.solvatec.feature.hotel.rates.store.ratesEffectHandler
import com.solvatec.feature.hotel.rates.store.ratesStateTransform
import com.solvatec.feature.hotel.rates.store.ratesStoreParams
import com.solvatec.feature.hotel.rates.ui.RatesUi
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionOutputEvent
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionState
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState
import com.solvatec.feature.hotel.result.filter.store.filterByRegionEffectHandler
import com.solvatec.feature.hotel.result.filter.store.filterByRegionStateTransform
import com.solvatec.feature.hotel.result.filter.store.filterByRegionStoreParams
import com.solvatec.feature.hotel.result.filter.ui.FilterByRegionUi
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionExternalMsg
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionMsg
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionOutputEvent
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionState
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState
import com.solvatec.feature.hotel.result.list.store.listResultByRegionEffectHandler
import com.solvatec.feature.hotel.result.list.store.listResultByRegionStateTransform
import com.solvatec.feature.hotel.result.list.store.listResultByRegionStoreParams
import com.solvatec.feature.hotel.result.list.ui.ListResultByRegionUi
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionExternalMsg
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionMsg
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionOutputEvent
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionState
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState
import com.solvatec.feature.hotel.result.map.store.mapResultByRegionEffectHandler
import com.solvatec.feature.hotel.result.map.store.mapResultByRegionStateTransform
import com.solvatec.feature.hotel.result.map.store.mapResultByRegionStoreParams
import com.solvatec.feature.hotel.result.map.ui.MapResultByRegionUi
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutMsg
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutOutputEvent
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutState
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutViewState
import com.solvatec.feature.hotel.rooms.about.store.roomAboutEffectHandler
import com.solvatec.feature.hotel.rooms.about.store.roomAboutStateTransform
import com.solvatec.feature.hotel.rooms.about.store.roomAboutStoreParams
import com.solvatec.feature.hotel.rooms.about.ui.RoomAboutUi
import com.solvatec.feature.hotel.rooms.list.store.RoomsExternalMsg
import com.solvatec.feature.hotel.rooms.list.store.RoomsMsg
import com.solvatec.feature.hotel.rooms.list.store.RoomsOutputEvent
import com.solvatec.feature.hotel.rooms.list.store.RoomsState
import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState
import com.solvatec.feature.hotel.rooms.list.store.roomsEffectHandler
import com.solvatec.feature.hotel.rooms.list.store.roomsStateTransform
import com.solvatec.feature.hotel.rooms.list.store.roomsStoreParams
import com.solvatec.feature.hotel.rooms.list.ui.RoomsUi
import com.solvatec.feature.hotel.search.feature.SearchExternalMsg
import com.solvatec.feature.hotel.search.feature.SearchInputEvent
import com.solvatec.feature.hotel.search.feature.SearchMsg
import com.solvatec.feature.hotel.search.feature.SearchOutputEvent
import com.solvatec.feature.hotel.search.feature.SearchState
import com.solvatec.feature.hotel.search.feature.SearchViewState
import com.solvatec.feature.hotel.search.feature.searchEffectHandler
import com.solvatec.feature.hotel.search.feature.searchStateTransform
import com.solvatec.feature.hotel.search.feature.searchStoreParams
import com.solvatec.feature.hotel.search.ui.Search
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.Serializable
import stg.presentation.resource.ResourceManager
import stg.std.references.WeakReferenceDelegate
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Every factory method below draws on these same instances. togglingService is read only for the
 * hotelRedesign toggle, and travelPolicyFlow goes only into the region search store.
 */
class HotelFeatureScope(
    private val networkService: NetworkService,
    private val signalRService: SignalRService,
    private val travelPolicyFlow: StateFlow<List<PolicyResponse>>,
    private val accountStore: AccountStore,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    private val analyticsService: AnalyticsService,
    private val togglingService: FeatureTogglingService,
) {
    /**
     * Carries events from other screens to the search feature's effect handler, which is handed it
     * read-only through asSharedFlow. The single extra slot with DROP_OLDEST means tryEmit never
     * suspends or fails: if two places are chosen before the collector takes the first, only the
     * second is delivered. With no replay, an event emitted while nobody collects is lost, so a
     * pick only reaches a search handler that is already collecting.
     */
    private val searchInput = MutableSharedFlow<SearchInputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Region search store shared by the list, map and filter screens. It starts null and is held
     * through WeakReferenceDelegate, so every read must handle null; when it reads null,
     * mapResultByRegion and filterByRegion build a fresh store and store that one instead.
     */
    private var searchResultByRegionStore: SearchResultByRegionStore? by WeakReferenceDelegate(null)

    /**
     * Each call constructs a new SearchResultByRegionStore for the given request; the caller
     * decides whether to publish it in searchResultByRegionStore.
     */
    private inline fun createSearchStore(request: SearchByRegionInfo) = SearchResultByRegionStore(
        hotelsNetwork = networkService.hotels,
        signalRService = signalRService,
        travelPolicyFlow = travelPolicyFlow,
        accountStore = accountStore,
        request = request
    )


    /**
     * Creates the search form. init may be null and is passed on as it is. The hotelRedesign
     * toggle is read once here as a plain Boolean, so a later toggle change does not reach an
     * already built feature. The effect handler is given searchInput, which is how a place chosen
     * on the place screen reaches this store.
     */
    fun search(
        componentContext: ComponentContext,
        init: SearchInitialValues.Hotel?,
        onOpenPlaceSelected: () -> Unit,
        onOpenSearchResult: (SearchByRegionInfo) -> Unit,
        onClose: () -> Unit,
    ) = SearchFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            searchStoreParams(
                init,
                redesignEnable = togglingService.observeEnabled(ServerFeatureToggles.hotelRedesign).value,
                effectHandler = searchEffectHandler(
                    analyticsService = analyticsService,
                    informantSpec = networkService.informant,
                    input = searchInput.asSharedFlow(),
                ) { event ->
                    when (event) {
                        // Each output event maps to exactly one caller callback; OpenSearch
                        // forwards its request unchanged.
                        SearchOutputEvent.Close -> onClose()
                        SearchOutputEvent.OpenPlace -> onOpenPlaceSelected()
                        is SearchOutputEvent.OpenSearch -> onOpenSearchResult(event.request)
                    }
                },
            ),
            searchStateTransform(resourceManager),
        ),
    )

    /**
     * Hosts the search store in a Decompose component: every Store member is forwarded to a
     * KeemunComponentConnector built with the SearchState serializer, the FEATURE_STATE key and
     * StartedOptions.Lazily, and Render draws it with the Search composable.
     */
    class SearchFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchState, SearchMsg, SearchViewState, SearchExternalMsg>,
    ) : Store<SearchViewState, SearchExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = SearchState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = Search(this@SearchFeature)
    }

    /**
     * Creates the place picker. The default onPlaceSelected emits PlaceChosen into searchInput
     * first and only then calls onClose, so the pick is sent before the picker is dismissed. A
     * caller that passes its own onPlaceSelected bypasses searchInput, and the search form then
     * gets no PlaceChosen from this screen.
     */
    fun placeChoose(
        componentContext: ComponentContext,
        onClose: () -> Unit,
        onPlaceSelected: (PlaceInfo) -> Unit = {
            searchInput.tryEmit(SearchInputEvent.PlaceChosen(it))
            onClose()
        },
    ) = PlaceChooseFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            placeChooseStoreParams(
                placeChooseEffectHandler(
                    hotelsNetwork = networkService.hotels,
                    placeNetwork = networkService.placeSpec,
                    analyticsService = analyticsService
                ) { event ->
                    when (event) {
                        // SelectedPlace is forwarded to onPlaceSelected, which by default is the
                        // searchInput hand-off above.
                        PlaceChooseOutputEvent.Close -> onClose()
                        is PlaceChooseOutputEvent.SelectedPlace -> onPlaceSelected(event.value)
                    }
                },
                redesignEnable = togglingService.observeEnabled(ServerFeatureToggles.hotelRedesign).value,
            ),
            placeChooseStateTransform(resourceManager),
        ),
    )

    /**
     * Same hosting pattern as SearchFeature, built with the PlaceChooseState serializer; Render
     * draws PlaceChoose.
     */
    class PlaceChooseFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<PlaceChooseState, PlaceChooseMsg, PlaceChooseViewState, PlaceChooseExternalMsg>,
    ) : Store<PlaceChooseViewState, PlaceChooseExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = PlaceChooseState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = PlaceChoose(this@PlaceChooseFeature)
    }

    /**
     * Creates the list of region results. It always builds a new search store for request and
     * publishes it, even when one is already held, so each new list screen replaces the store that
     * later map and filter screens pick up. The effect handler receives that store together with
     * the network, analytics and in-app notification services.
     */
    fun listResultByRegion(
        componentContext: ComponentContext,
        request: SearchByRegionInfo,
        onOpenMap: () -> Unit,
        onClose: () -> Unit,
        onOpenFilter: (DisplayFilters) -> Unit,
        onOpenHotel: (SearchByRegionResponse.Variant) -> Unit,
    ): ListResultByRegionFeature {
        // Example: a first list opens and publishes store S1, and a map then reuses S1. A second
        // list opens for another request and publishes S2, so a filter opened after that works on
        // S2, while the first list's handler still holds S1.
        val store = createSearchStore(request).also { searchResultByRegionStore = it }
        // Read from the store just built, so this is its starting filter; a filter set on an
        // earlier store is not carried over.
        val currentFilter = store.observeFilter().value

        return ListResultByRegionFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(
                listResultByRegionStoreParams(
                    request = request,
                    filter = currentFilter,
                    redesignEnable = togglingService.observeEnabled(ServerFeatureToggles.hotelRedesign).value,
                    effectHandler = listResultByRegionEffectHandler(
                        searchResultByRegionStore = store,
                        networkService = networkService,
                        analyticsService = analyticsService,
                        inAppNotificationService = inAppNotificationService
                    ) { event ->
                        when (event) {
                            // OpenFilter and OpenHotel forward the event's rules and hotel
                            // unchanged.
                            ListResultByRegionOutputEvent.Close -> onClose()
                            ListResultByRegionOutputEvent.OpenMap -> onOpenMap()
                            is ListResultByRegionOutputEvent.OpenFilter -> onOpenFilter(event.rules)
                            is ListResultByRegionOutputEvent.OpenHotel -> onOpenHotel(event.hotel)
                        }
                    },
                ),
                listResultByRegionStateTransform(resourceManager),
            ),
        )
    }

    /**
     * Same hosting pattern, built with the ListResultByRegionState serializer.
     */
    class ListResultByRegionFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ListResultByRegionState, ListResultByRegionMsg, ListResultByRegionViewState, ListResultByRegionExternalMsg>,
    ) : Store<ListResultByRegionViewState, ListResultByRegionExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = ListResultByRegionState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = ListResultByRegionUi(this@ListResultByRegionFeature)
    }

    /**
     * Creates the map of region results. Unlike the list, it reuses the held search store when
     * there is one, so the map shows the same search the list started. request goes to the params
     * either way, while a reused store keeps the request it was built with.
     */
    fun mapResultByRegion(
        componentContext: ComponentContext,
        request: SearchByRegionInfo,
        onClose: () -> Unit,
        onOpenFilter: (DisplayFilters) -> Unit,
        onOpenHotel: (SearchByRegionResponse.Variant) -> Unit,
    ): MapResultByRegionFeature {
        // Elvis fallback: a null held store leads to a new one for request, which is published so
        // that later filter screens reuse it.
        val store = searchResultByRegionStore ?: createSearchStore(request).also {
            searchResultByRegionStore = it
        }
        // The filter and the current result below are both read once from the store at build time;
        // the result becomes the map's starting searchByRegionOperation.
        val currentFilter = store.observeFilter().value

        return MapResultByRegionFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(
                mapResultByRegionStoreParams(
                    request = request,
                    filter = currentFilter,
                    searchByRegionOperation = store.observeResult().value,
                    effectHandler = mapResultByRegionEffectHandler(
                        searchResultByRegionStore = store,
                        analyticsService = analyticsService,
                    ) { event ->
                        when (event) {
                            // Same routing as the list screen, without OpenMap.
                            MapResultByRegionOutputEvent.Close -> onClose()
                            is MapResultByRegionOutputEvent.OpenFilter -> onOpenFilter(event.rules)
                            is MapResultByRegionOutputEvent.OpenHotel -> onOpenHotel(event.hotel)
                        }
                    },
                ),
                mapResultByRegionStateTransform(resourceManager),
            ),
        )
    }

    /**
     * Same hosting pattern, built with the MapResultByRegionState serializer.
     */
    class MapResultByRegionFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<MapResultByRegionState, MapResultByRegionMsg, MapResultByRegionViewState, MapResultByRegionExternalMsg>,
    ) : Store<MapResultByRegionViewState, MapResultByRegionExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = MapResultByRegionState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = MapResultByRegionUi(this@MapResultByRegionFeature)
    }

    /**
     * Creates the filter editor. It uses the held search store, or falls back to a new one for
     * request. filterValue is that store's current filter, rules is passed through as given, and
     * the effect handler gets the same store object.
     */
    fun filterByRegion(
        componentContext: ComponentContext,
        request: SearchByRegionInfo,
        rules: DisplayFilters,
        onClose: () -> Unit,
    ): FilterResultByRegionFeature {
        // If nothing is held, the store built here differs from the one an already open list or
        // map handler holds, so the filter screen then works on a different store from theirs.
        val store = searchResultByRegionStore ?: createSearchStore(request).also {
            searchResultByRegionStore = it
        }

        return FilterResultByRegionFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(
                filterByRegionStoreParams(
                    filterValue = store.observeFilter().value,
                    rules = rules,
                    effectHandler = filterByRegionEffectHandler(
                        searchStore = store,
                        analyticsService = analyticsService ,
                    ) { event ->
                        when (event) {
                            // CLose, the single output event, is routed to onClose.
                            FilterByRegionOutputEvent.CLose -> onClose()
                        }
                    },
                ),
                filterByRegionStateTransform(resourceManager),
            ),
        )
    }

    /**
     * Its external message type is FilterByRegionMsg itself, so callers dispatch the store's own
     * messages rather than a separate external type.
     */
    class FilterResultByRegionFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<FilterByRegionState, FilterByRegionMsg, FilterByRegionViewState, FilterByRegionMsg>,
    ) : Store<FilterByRegionViewState, FilterByRegionMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = FilterByRegionState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = FilterByRegionUi(this@FilterResultByRegionFeature)
    }

    /**
     * Creates the room list for one hotel. searchInfo and openedReason go into the store params
     * together with a snapshot of the redesign toggle, and the handler gets the hotel network,
     * analytics and account services. OpenRate passes both the chosen room and the whole rates
     * response to the caller.
     */
    fun rooms(
        componentContext: ComponentContext,
        hotelId: Long,
        hotelName: String,
        searchInfo: SearchByRegionInfo,
        openedReason: HotelInfoFeature.OpenReason,
        onClose: () -> Unit,
        onOpenRate: (room: Room, rates: HotelRatesResponse) -> Unit,
        onOpenMoreInfo: (room: Room) -> Unit,
    ) = RoomsFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            roomsStoreParams(
                hotelId = hotelId,
                hotelName = hotelName,
                searchInfo = searchInfo,
                redesignEnable = togglingService.observeEnabled(ServerFeatureToggles.hotelRedesign).value,
                openedReason = openedReason,
                effectHandler = roomsEffectHandler(
                    hotelsNetwork = networkService.hotels,
                    analyticsService = analyticsService,
                    accountStore = accountStore,
                ) { event ->
                    when (event) {
                        // OpenMoreInfo carries only the room, the same Room type that roomAbout
                        // takes.
                        RoomsOutputEvent.Close -> onClose()
                        is RoomsOutputEvent.OpenMoreInfo -> onOpenMoreInfo(event.value)
                        is RoomsOutputEvent.OpenRate -> onOpenRate(event.room, event.rates)
                    }
                },
            ),
            roomsStateTransform(resourceManager),
        )
    )

    /**
     * Same hosting pattern, built with the RoomsState serializer.
     */
    class RoomsFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<RoomsState, RoomsMsg, RoomsViewState, RoomsExternalMsg>,
    ) : Store<RoomsViewState, RoomsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = RoomsState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = RoomsUi(this@RoomsFeature)
    }

    /**
     * Builds the details screen for a single Room. Its effect handler is given only
     * analyticsService, and Close is its only output event.
     */
    fun roomAbout(
        componentContext: ComponentContext,
        rate: Room,
        onClose: () -> Unit,
    ): RoomsAboutFeature = RoomsAboutFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            roomAboutStoreParams(
                rate = rate,
                effectHandler = roomAboutEffectHandler(
                    analyticsService = analyticsService
                ) { event ->
                    when (event) {
                        RoomAboutOutputEvent.Close -> onClose()
                    }
                }
            ),
            roomAboutStateTransform(resourceManager),
        )
    )

    /**
     * External and internal message types are both RoomAboutMsg.
     */
    class RoomsAboutFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<RoomAboutState, RoomAboutMsg, RoomAboutViewState, RoomAboutMsg>,
    ) : Store<RoomAboutViewState, RoomAboutMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = RoomAboutState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = RoomAboutUi(this@RoomsAboutFeature)
    }

    /**
     * Creates the rate selection for one room of a search. The handler is given the cart network,
     * notifications, analytics and the account store. OnHotelAddedToCart is routed separately from
     * Close, so the caller can tell a completed add from a plain dismissal.
     */
    fun rates(
        componentContext: ComponentContext,
        searchId: String,
        room: Room,
        searchInfo: SearchByRegionInfo,
        importantInfo: HotelRatesResponse.ImportantInfo,
        onClose: () -> Unit,
        onHotelAddedToCart: () -> Unit,
    ) = RatesFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            ratesStoreParams(
                searchId = searchId,
                room = room,
                searchInfo = searchInfo,
                importantInfo = importantInfo,
                effectHandler = ratesEffectHandler(
                    cartNetwork = networkService.cart,
                    inAppNotificationService = inAppNotificationService,
                    analyticsService = analyticsService,
                    accountStore = accountStore,
                ) { event ->
                    when (event) {
                        RatesOutputEvent.Close -> onClose()
                        RatesOutputEvent.OnHotelAddedToCart -> onHotelAddedToCart()
                    }
                },
            ),
            ratesStateTransform(resourceManager),
        ),
    )

    /**
     * Messages are dispatched as RatesMsg directly, with no separate external type.
     */
    class RatesFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<RatesState, RatesMsg, RatesViewState, RatesMsg>,
    ) : Store<RatesViewState, RatesMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = RatesState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = RatesUi(this@RatesFeature)
    }

    /**
     * Takes the same inputs as rates except importantInfo. Its handler also gets resourceManager
     * on top of the services that rates uses.
     */
    fun newRates(
        componentContext: ComponentContext,
        searchId: String,
        room: Room,
        searchInfo: SearchByRegionInfo,
        onClose: () -> Unit,
        onHotelAddedToCart: () -> Unit,
    ) = NewRatesFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            newRatesStoreParams(
                searchId = searchId,
                room = room,
                searchInfo = searchInfo,
                effectHandler = newRatesEffectHandler(
                    resourceManager = resourceManager,
                    cartNetwork = networkService.cart,
                    inAppNotificationService = inAppNotificationService,
                    analyticsService = analyticsService,
                    accountStore = accountStore,
                ) { event ->
                    when (event) {
                        // Same two-way routing as rates.
                        NewRatesOutputEvent.Close -> onClose()
                        NewRatesOutputEvent.OnHotelAddedToCart -> onHotelAddedToCart()
                    }
                },
            ),
            newRatesStateTransform(resourceManager),
        ),
    )

    /**
     * Unlike most features in this class, no stateSerializer or stateKey is passed here.
     */
    class NewRatesFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<NewRatesState, NewRatesMsg, NewRatesViewState, NewRatesMsg>,
    ) : Store<NewRatesViewState, NewRatesMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() = NewRatesUi(this@NewRatesFeature)
    }

    /**
     * Creates the hotel details screen. subTitle is built only when subTitleInfo is non-null, and
     * only then is the redesign toggle read; response, null or not, is passed as hotelInfo.
     * onOpenMoreHotelInfo, onOpenAllReviews and onOpenDescription go straight to the effect
     * handler as positional arguments instead of through output events, while the other callbacks
     * are routed from HotelInfoOutputEvent below.
     */
    fun hotelInfo(
        componentContext: ComponentContext,
        hotelId: Int,
        title: String,
        closeIndicator: HotelInfoCloseIndicator,
        openedReason: HotelInfoFeature.OpenReason,
        subTitleInfo: SearchByRegionInfo? = null,
        isBottomPanelAllowed: Boolean = false,
        response: HotelStaticInfoResponse? = null,

        onClose: () -> Unit,
        onOpenMap: (Double, Double) -> Unit,
        onOpenMapScreen: (Double, Double) -> Unit,
        onOpenMoreHotelInfo: () -> Unit,
        onOpenAllReviews: () -> Unit,
        onOpenDescription: () -> Unit,
        onChooseRooms: (() -> Unit)?,
    ) = HotelInfoFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            hotelInfoFeatureParams(
                title = title,
                hotelId = hotelId,
                isBottomPanelAllowed = isBottomPanelAllowed,
                closeIndicator = closeIndicator,
                subTitle = subTitleInfo?.title(
                    resourceManager,
                    redesignEnable = togglingService.observeEnabled(ServerFeatureToggles.hotelRedesign).value,
                ),
                hotelInfo = response,
                openedReason = openedReason,
                effectHandler = hotelInfoEffectHandler(
                    outputEvent = { event ->
                        when (event) {
                            // OpenRooms calls onChooseRooms only if the caller passed one; with
                            // null, the event does nothing.
                            HotelInfoOutputEvent.Close -> onClose()
                            is HotelInfoOutputEvent.OpenMap -> onOpenMap(event.latitude, event.longitude)
                            is HotelInfoOutputEvent.OpenMapScreen -> onOpenMapScreen(event.longitude, event.latitude)
                            is HotelInfoOutputEvent.OpenRooms -> onChooseRooms?.invoke()
                        }
                    },
                    networkService.hotels,
                    analyticsService,
                    onOpenMoreHotelInfo,
                    onOpenAllReviews,
                    onOpenDescription
                )
            ),
            hotelInfoStateTransform(resourceManager),
        )
    )


    /**
     * No stateSerializer or stateKey is passed here. The four Render functions below show the
     * same store on different screens, so they all share one state.
     */
    class HotelInfoFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<HotelInfoState, HotelInfoMsg, HotelInfoViewState, HotelInfoExternalMsg>,
    ) : Store<HotelInfoViewState, HotelInfoExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        // Why the screen was opened. The same enum is also passed to rooms, and @Serializable lets
        // kotlinx.serialization encode it wherever it appears in serialized data.
        @Serializable
        enum class OpenReason { Search, MapResultByRegion, ListResultByRegion, Booking, Trips, Favorite }

        @Composable
        fun Render() = HotelInfoUi(this@HotelInfoFeature)

        @Composable
        fun MoreAboutUIRender() = MoreAboutHotelUi(this@HotelInfoFeature)

        @Composable
        fun HotelDescriptionRender() = HotelDescriptionUi(this@HotelInfoFeature)

        @Composable
        fun AllReviewsUIRender() = HotelReviewsUi(this@HotelInfoFeature)
    }
}
