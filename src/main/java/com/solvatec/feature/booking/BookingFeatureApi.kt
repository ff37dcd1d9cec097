package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.feature.booking.list.feature.CartListOutputEvent
import com.solvatec.feature.booking.list.feature.listEffectHandler
import com.solvatec.feature.booking.list.feature.listFeatureParams
import com.solvatec.feature.booking.list.feature.listStateTransform
import com.solvatec.feature.booking.main.feature.mainEffectHandler
import com.solvatec.feature.booking.main.feature.mainFeatureParams
import com.solvatec.feature.booking.main.feature.mainStateTransform
import com.solvatec.feature.booking.order.feature.OrderInputEvent
import com.solvatec.feature.booking.order.feature.OrderOutputEvent
import com.solvatec.feature.booking.order.feature.orderEffectHandler
import com.solvatec.feature.booking.order.feature.orderStateTransform
import com.solvatec.feature.booking.order.feature.orderStoreParams
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesInputEvent
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesOutputEvent
import com.solvatec.feature.booking.orderstatuses.feature.orderStatusesEffectHandler
import com.solvatec.feature.booking.orderstatuses.feature.orderStatusesStateTransform
import com.solvatec.feature.booking.orderstatuses.feature.orderStatusesStoreParams

import io.github.quarito.keemun.core.connector.FeatureParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import stg.presentation.resource.ResourceManager

import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

/**
 * Builds the booking screens and wires them to the shared stores and input flows held here.
 * Screens only reach each other through these flows, so screens that must exchange events have to
 * come from the same instance.
 */
class BookingFeatureApi(
    private val networkService: NetworkService,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    private val bookingStore: BookingStore,
    private val featureTogglingService: FeatureTogglingService,
    private val accountStore: AccountStore,
    private val analyticsService: AnalyticsService,
) : CoroutineScope by CoroutineScope(Dispatchers.Default) {
    /**
     * Replay 1 with DROP_OLDEST keeps only the latest list event and hands it to every new
     * subscriber. A ClearAllService sent before a list screen exists still reaches it. tryEmit
     * never fails here.
     */
    val listInput = MutableSharedFlow<ListServices.InputEvent>(1, 0, BufferOverflow.DROP_OLDEST)
    private val detailsInput = MutableSharedFlow<Details.InputEvent>(1, 0, BufferOverflow.DROP_OLDEST)
    /**
     * No replay and one extra slot with DROP_OLDEST. tryEmit always succeeds and keeps only the
     * newest pending event for a slow collector. Events sent while nothing collects are lost.
     */
    private val mainInput = MutableSharedFlow<Main.InputEvent>(0, 1, BufferOverflow.DROP_OLDEST)
    private val analyticsInput = MutableSharedFlow<AnalyticsComponent.InputEvent>(0, 1, BufferOverflow.DROP_OLDEST)
    /**
     * No replay but an unbounded extra buffer, so DROP_OLDEST never takes effect and a slow
     * collector receives every event. Events sent while no order statuses screen collects are
     * lost.
     */
    private val orderStatusesInputFlow =
        MutableSharedFlow<OrderStatusesInputEvent>(0, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST)

    /**
     * Clears the one replayed list event so the next list screen does not act on a stale
     * ClearAllService. Collectors that already received it are not affected.
     */
    fun resetReplayCache() = listInput.resetReplayCache()

    /**
     * The default input is mainInput, which is where list screens send ChangedBookingStatus.
     * Passing another flow cuts the main screen off from those events.
     */
    fun makeMain(
        context: ComponentContext,
        input: Flow<Main.InputEvent> = mainInput.asSharedFlow()
    ): Main {
        // The account and booking values are read once, when the component is created. Later
        // changes have to arrive through the flows given to the effect handler.
        return Main(
            componentContext = context,
            params = FeatureParams(
                mainFeatureParams(
                    initialAccountInfo = AccountInfoData(accountStore.value),
                    initialBookingData = bookingStore.bookingInfoFlow.value,
                    effectHandler = mainEffectHandler(
                        accountStore = accountStore,
                        bookingInfoFlow = bookingStore.bookingInfoFlow,
                        inputFlow = input,
                        analyticsService = analyticsService,
                        onClearAllServices = { listInput.tryEmit(ListServices.InputEvent.ClearAllService) }
                    )
                ),
                mainStateTransform(resourceManager)
            )
        )
    }

    /**
     * The accountStore parameter shadows the class property. The effect handler uses the store
     * passed by the caller, not the one given to the constructor. The handler reads listInput, so
     * it gets the replayed event and anything the main screen clears.
     */
    fun makeListServices(
        context: ComponentContext,
        accountStore: AccountStore,
        onServiceDetails: (bookingId: Long, serviceId: Long, Map<String, String>) -> Unit,
        onServiceAddEmployees: (BookingItemPartResponse) -> Unit,
        onServiceAddAnalytics: (BookingItemPartResponse, List<AnalyticsItem>, List<Long>, List<TagDto>) -> Unit,
        onServiceAddDetails: (bookingId: Long, serviceId: Long, title: String) -> Unit,
        onEditName: (requisitesId: Long, type: String) -> Unit,
        onOpenBidSelect: (offerId: Long, itemId: Long, offer: TravelApprovalResponse) -> Unit,
        onOpenCartAnnulation: (List<BookingItemPartResponse>) -> Unit,
        onAddCartAnalytics: (bookingId: Long, AnalyticsItem, AnalyticsValueItem) -> Unit,
        onOpenTravelPolicy: (Map<String, String>, bookingId: Long, itemId: String) -> Unit,
        onOpenSchemeApprove: (Long, Long, tripAgain: Boolean, rebookOrder: Boolean, totalPrice: Float) -> Unit,
        onOpenDuplicateTrip: (BookingStore.CheckBeforePayingFailure.TripConflicts, cartId: Long) -> Unit,
        onOpenPriceChange: (BookingResponse, List<BookingStatusResponse.Item>?) -> Unit,
        onOpenTravelChat: () -> Unit,
    ): ListServices = ListServices(
        componentContext = context,
        params = FeatureParams(
            listFeatureParams(
                effectHandler = listEffectHandler(
                    cartApi = networkService.cart,
                    bookingStore = bookingStore,
                    travelApprovalApi = networkService.travelApproval,
                    inAppNotificationService = inAppNotificationService,
                    analyticsService = analyticsService,
                    accountStore = accountStore,
                    bookingInfoFlow = bookingStore.bookingInfoFlow,
                    inputFlow = listInput.asSharedFlow(),
                    onRefreshBooking = { bookingStore.refresh() },
                    onFullRefreshBooking = { bookingStore.fullRefresh() },
                    onInAppNotificationChanged = { inAppNotificationService.send(it) },
                    onEditName = onEditName,
                    onOpenServiceDetails = onServiceDetails,
                    onOpenServiceAddEmployees = onServiceAddEmployees,
                    onOpenAnalytics = onServiceAddAnalytics,
                    onOpenServiceAddDetails = onServiceAddDetails,
                    onOpenBidSelect = onOpenBidSelect,
                    onOpenAddCartAnalytic = onAddCartAnalytics,
                    featureTogglingService = featureTogglingService,
                    onOpenCartAnnulation = onOpenCartAnnulation,
                    onOpenSchemeApprove = onOpenSchemeApprove,
                    onOpenTravelPolicy = onOpenTravelPolicy,
                    // Routes list output events to navigation callbacks or the main store.
                    onOpenOutputEvent = { output ->
                        when (output) {
                            is CartListOutputEvent.OpenDuplicateTrip -> onOpenDuplicateTrip(
                                output.tripConflicts,
                                output.cartId
                            )

                            is CartListOutputEvent.OpenPriceChanged -> onOpenPriceChange(
                                output.cart,
                                output.itemPriceChanged
                            )

                            // Forwarded to the main screen through mainInput. If no main screen is
                            // collecting at that moment, the status change is dropped.
                            CartListOutputEvent.OpenTravelChat -> onOpenTravelChat()
                            is CartListOutputEvent.ChangedBookingStatus -> mainInput.tryEmit(
                                Main.InputEvent.ChangedBookingStatus(isProgress = output.isProgress)
                            )
                        }
                    }
                )
            ),
            listStateTransform(resourceManager)
        )
    )

    /**
     * Always reads the shared orderStatusesInputFlow, which is how ShowBookingInfoBanner events
     * from order screens reach this screen.
     */
    fun makeOrderStatuses(
        componentContext: ComponentContext,
        onOrderDetail: (BookingResponse) -> Unit,
        onOpenTravelChat: () -> Unit
    ): OrderStatuses = OrderStatuses(
        componentContext = componentContext,
        params = FeatureParams(
            orderStatusesStoreParams(
                effectHandler = orderStatusesEffectHandler(
                    bookingDataFlow = bookingStore.bookingInfoFlow,
                    cartApi = networkService.cart,
                    analyticsService = analyticsService,
                    inputEventFlow = orderStatusesInputFlow.asSharedFlow(),
                    onRefreshBooking = bookingStore::refresh,
                    onFullRefreshBooking = bookingStore::fullRefresh,
                    onInAppNotificationChanged = { inAppNotificationService.send(it) },
                    onOrderDetail = onOrderDetail,
                    onOpenOutputEvent = { outputEvent ->
                        when (outputEvent) {
                            // OpenTravelChat is the only output event here. Adding another output
                            // event makes this when non-exhaustive until it is handled.
                            OrderStatusesOutputEvent.OpenTravelChat -> onOpenTravelChat()
                        }
                    }
                )
            ),
            orderStatusesStateTransform(resourceManager)
        )
    )

    /**
     * The caller supplies the input flow, unlike the list screen. order may be null and is passed
     * as the initial booking unchanged. The initial analytics come from the booking store's
     * current value, not from order.
     */
    fun makeOrder(
        componentContext: ComponentContext,
        order: BookingResponse?,
        input: Flow<OrderInputEvent>,
        onServiceDetails: (bookingId: Long, serviceId: Long, Map<String, String>) -> Unit,
        onServiceEmployees: (BookingItemPartResponse) -> Unit,
        onServiceAnalytics: (BookingItemPartResponse, List<AnalyticsItem>, List<Long>, List<TagDto>) -> Unit,
        onServiceTripDetails: (String, Long, Long) -> Unit,
        onOpenBidSelect: (offerId: Long, itemId: Long, offer: TravelApprovalResponse) -> Unit,
        onOpenCartAnnulation: (List<BookingItemPartResponse>) -> Unit,
        onAddCartAnalytics: (bookingId: Long, AnalyticsItem, AnalyticsValueItem) -> Unit,
        onOpenTravelPolicy: (Map<String, String>, bookingId: Long, itemId: String) -> Unit,
        onClose: () -> Unit,
        onOpenDuplicateTrip: (BookingStore.CheckBeforePayingFailure.TripConflicts, cartId: Long) -> Unit,
        onOpenPriceChange: (BookingResponse, List<BookingStatusResponse.Item>?) -> Unit,
        onOpenTravelChat: () -> Unit,
    ): Order = Order(
        componentContext = componentContext,
        params = FeatureParams(
            orderStoreParams(
                initialAccountInfo = AccountInfoData(accountStore.value),
                initialBooking = order,
                initialAnalytics = bookingStore.bookingInfoFlow.value.analytics,
                effectHandler = orderEffectHandler(
                    cartApi = networkService.cart,
                    bookingStore = bookingStore,
                    inAppNotificationService = inAppNotificationService,
                    analyticsService = analyticsService,
                    accountStore = accountStore,
                    inputFlow = input,
                    onRefreshBooking = { bookingStore.refresh() },
                    onFullRefreshBooking = bookingStore::fullRefresh,
                    onInAppNotificationChanged = { inAppNotificationService.send(it) },
                    onOpenServiceDetails = onServiceDetails,
                    onOpenServiceEmployees = onServiceEmployees,
                    onOpenAnalytics = onServiceAnalytics,
                    onOpenServiceTripDetails = onServiceTripDetails,
                    onOpenBidSelect = onOpenBidSelect,
                    onOpenAddCartAnalytic = onAddCartAnalytics,
                    featureTogglingService = featureTogglingService,
                    onOpenCartAnnulation = onOpenCartAnnulation,
                    onClose = onClose,
                    onOpenTravelPolicy = onOpenTravelPolicy,
                    // Routes order output events to navigation callbacks or the order statuses store.
                    onOpenOutputEvent = { output ->
                        when (output) {
                            OrderOutputEvent.OpenTravelChat -> onOpenTravelChat()
                            is OrderOutputEvent.OpenDuplicateTrip -> onOpenDuplicateTrip(
                                output.tripConflicts,
                                output.cartId
                            )

                            is OrderOutputEvent.OpenPriceChanged -> onOpenPriceChange(
                                output.cart,
                                output.itemPriceChanged
                            )

                            is OrderOutputEvent.ShowBookingInfoBanner -> {
                                // With the unbounded buffer this tryEmit always succeeds. The
                                // banner still reaches no one if no order statuses screen is
                                // collecting.
                                orderStatusesInputFlow.tryEmit(
                                    OrderStatusesInputEvent.ShowBookingInfoBanner(
                                        output.value,
                                        output.cartId,
                                    )
                                )
                            }
                        }
                    }
                )
            ),
            orderStateTransform(resourceManager)
        )
    )
}
