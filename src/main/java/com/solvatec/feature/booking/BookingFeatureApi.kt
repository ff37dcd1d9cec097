/*
 * Builds each screen of the booking flow as a Keemun store hosted in a Decompose component, and
 * gives each one a Compose renderer. Each factory method combines store parameters, an effect
 * handler wired to the services that screen needs, and a state transform. Some parameters are
 * snapshots read once from AccountStore, BookingStore or a feature toggle. A store's output events
 * become either navigation callbacks supplied by the caller or messages pushed into a shared flow
 * held here. The list, main, details, analytics and order-statuses stores read those flows as
 * input, so one screen's result reaches another only through this class. The nested classes are
 * the store types, which delegate state, scope and dispatch to a KeemunComponentConnector, and the
 * event classes those flows and handlers carry.
 */
package com.solvatec.feature.booking

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.cart.responses.Details.ServiceDetailData.TransferService
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalRequest
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalValidateResponse
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.core.presentation.store.valueSuccessOrNull
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.booking.about_hotel.feature.HotelMapExternalMsg
import com.solvatec.feature.booking.about_hotel.feature.HotelMapMsg
import com.solvatec.feature.booking.about_hotel.feature.HotelMapState
import com.solvatec.feature.booking.about_hotel.feature.HotelMapViewState
import com.solvatec.feature.booking.about_hotel.feature.hotelMapEffectHandler
import com.solvatec.feature.booking.about_hotel.feature.hotelMapFeatureParams
import com.solvatec.feature.booking.about_hotel.feature.hotelMapStateTransform
import com.solvatec.feature.booking.about_hotel.ui.HotelMapUi
import com.solvatec.feature.booking.analytics.feature.AnalyticsExternalMsg
import com.solvatec.feature.booking.analytics.feature.AnalyticsMsg
import com.solvatec.feature.booking.analytics.feature.AnalyticsState
import com.solvatec.feature.booking.analytics.feature.AnalyticsViewState
import com.solvatec.feature.booking.analytics.feature.OutputEvent
import com.solvatec.feature.booking.analytics.feature.analyticsEffectHandler
import com.solvatec.feature.booking.analytics.feature.analyticsFeatureParams
import com.solvatec.feature.booking.analytics.feature.analyticsStateTransform
import com.solvatec.feature.booking.analytics.ui.AnalyticsUi
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectMsg
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectState
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectViewState
import com.solvatec.feature.booking.analytics_select.feature.AnalyticsSelectExternalMsg
import com.solvatec.feature.booking.analytics_select.feature.SettingPlace
import com.solvatec.feature.booking.analytics_select.feature.analyticEffectHandler
import com.solvatec.feature.booking.analytics_select.feature.analyticSelectFeatureParams
import com.solvatec.feature.booking.analytics_select.feature.analyticSelectStateTransform
import com.solvatec.feature.booking.analytics_select.ui.AnalyticSelectUi
import com.solvatec.feature.booking.analytics_select.ui.NewAnalyticUi
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveExternalMsg
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveInputEvent
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveMsg
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveOutputEvent
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveState
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveViewState
import com.solvatec.feature.booking.approval.approve.store.approvalApproveEffectHandler
import com.solvatec.feature.booking.approval.approve.store.approvalApproveStateTransform
import com.solvatec.feature.booking.approval.approve.store.approvalApproveStoreParams
import com.solvatec.feature.booking.approval.approve.ui.ApprovalApproveUi
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInputEvent
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientMsg
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientOutputEvent
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientState
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
import com.solvatec.feature.booking.approval.recipient.store.approvalRecipientEffectHandler
import com.solvatec.feature.booking.approval.recipient.store.approvalRecipientStateTransform
import com.solvatec.feature.booking.approval.recipient.store.approvalRecipientStoreParams
import com.solvatec.feature.booking.approval.recipient.ui.ApprovalRecipientUi
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectExternalMsg
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectMsg
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectOutputEvent
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectState
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectViewState
import com.solvatec.feature.booking.approval.reject.store.approvalRejectEffectHandler
import com.solvatec.feature.booking.approval.reject.store.approvalRejectStateTransform
import com.solvatec.feature.booking.approval.reject.store.approvalRejectStoreParams
import com.solvatec.feature.booking.approval.reject.ui.ApprovalRejectUi
import com.solvatec.feature.booking.bidselection.feature.BidSelectionExternalMsg
import com.solvatec.feature.booking.bidselection.feature.BidSelectionMsg
import com.solvatec.feature.booking.bidselection.feature.BidSelectionState
import com.solvatec.feature.booking.bidselection.feature.BidSelectionViewState
import com.solvatec.feature.booking.bidselection.feature.bidSelectionEffectHandler
import com.solvatec.feature.booking.bidselection.feature.bidSelectionStateTransform
import com.solvatec.feature.booking.bidselection.feature.bidSelectionStoreParams
import com.solvatec.feature.booking.bidselection.ui.BidSelectionUi
import com.solvatec.feature.booking.cancellation_info.CancellationInfoUi
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoExternalMsg
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoMsg
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoState
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoViewState
import com.solvatec.feature.booking.cancellation_info.feature.cancellationInfoEffectHandler
import com.solvatec.feature.booking.cancellation_info.feature.cancellationInfoFeatureParams
import com.solvatec.feature.booking.cancellation_info.feature.cancellationInfoStateTransform
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameExternalMsg
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameMsg
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameState
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameViewState
import com.solvatec.feature.booking.cart_edit_name.feature.cartEditNameEffectHandler
import com.solvatec.feature.booking.cart_edit_name.feature.cartEditNameFeatureParams
import com.solvatec.feature.booking.cart_edit_name.feature.cartEditNameStateTransform
import com.solvatec.feature.booking.cart_edit_name.ui.CartEditNameUi
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoExternalMsg
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoMsg
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoState
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoViewState
import com.solvatec.feature.booking.cartcancellationinfo.feature.cartCancellationInfoEffectHandler
import com.solvatec.feature.booking.cartcancellationinfo.feature.cartCancellationInfoStateTransform
import com.solvatec.feature.booking.cartcancellationinfo.feature.cartCancellationInfoStoreParams
import com.solvatec.feature.booking.cartcancellationinfo.ui.CartCancellationInfoUi
import com.solvatec.feature.booking.details.feature.BookingDetailsExternalMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsState
import com.solvatec.feature.booking.details.feature.BookingDetailsViewState
import com.solvatec.feature.booking.details.feature.bookingDetailsEffectHandler
import com.solvatec.feature.booking.details.feature.bookingDetailsFeatureParams
import com.solvatec.feature.booking.details.feature.bookingDetailsStateTransform
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsExternalMsg
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsMsg
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsState
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsViewState
import com.solvatec.feature.booking.details.transfer_details.feature.bookingTransferDetailsFeatureParams
import com.solvatec.feature.booking.details.transfer_details.feature.bookingTransferDetailsStateTransform
import com.solvatec.feature.booking.details.transfer_details.feature.transferDetailsEffectHandler
import com.solvatec.feature.booking.details.transfer_details.ui.TransferDetailsUi
import com.solvatec.feature.booking.details.ui.DetailsUI
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripMsg
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripOutputEvent
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripState
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripViewState
import com.solvatec.feature.booking.duplicates.trip.store.duplicateTripEffectHandler
import com.solvatec.feature.booking.duplicates.trip.store.duplicateTripStateTransform
import com.solvatec.feature.booking.duplicates.trip.store.duplicateTripStoreParams
import com.solvatec.feature.booking.duplicates.trip.ui.DuplicateTripUi
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesExternalMsg
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesMsg
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesOutputEvent
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesState
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesViewState
import com.solvatec.feature.booking.employee_search.feature.searchEmployeesEffectHandler
import com.solvatec.feature.booking.employee_search.feature.searchEmployeesFeatureParams
import com.solvatec.feature.booking.employee_search.feature.searchEmployeesStateTransform
import com.solvatec.feature.booking.employee_search.ui.SearchEmployeesUi
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeExternalMsg
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeMsg
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeOutputEvent
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeState
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeViewState
import com.solvatec.feature.booking.employee_select.feature.selectEmployeeEffectHandler
import com.solvatec.feature.booking.employee_select.feature.selectEmployeeFeatureParams
import com.solvatec.feature.booking.employee_select.feature.selectEmployeeStateTransform
import com.solvatec.feature.booking.employee_select.ui.CompanyUi
import com.solvatec.feature.booking.employee_select.ui.DepartmentUi
import com.solvatec.feature.booking.employee_select.ui.DocumentUi
import com.solvatec.feature.booking.employee_select.ui.EmployeeUi
import com.solvatec.feature.booking.employee_select.ui.NewProjectUI
import com.solvatec.feature.booking.employee_select.ui.ProjectUi
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesExternalMsg
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesMsg
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesOutputEvent
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesState
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesViewState
import com.solvatec.feature.booking.employees_list.feature.listEmployeesEffectHandler
import com.solvatec.feature.booking.employees_list.feature.listEmployeesFeatureParams
import com.solvatec.feature.booking.employees_list.feature.listEmployeesStateTransform
import com.solvatec.feature.booking.employees_list.ui.ListEmployeesUi
import com.solvatec.feature.booking.list.feature.CartListOutputEvent
import com.solvatec.feature.booking.list.feature.ListExternalMsg
import com.solvatec.feature.booking.list.feature.ListMsg
import com.solvatec.feature.booking.list.feature.ListState
import com.solvatec.feature.booking.list.feature.ListViewState
import com.solvatec.feature.booking.list.feature.listEffectHandler
import com.solvatec.feature.booking.list.feature.listFeatureParams
import com.solvatec.feature.booking.list.feature.listStateTransform
import com.solvatec.feature.booking.list.ui.ListUi
import com.solvatec.feature.booking.main.feature.MainExternalMsg
import com.solvatec.feature.booking.main.feature.MainMsg
import com.solvatec.feature.booking.main.feature.MainState
import com.solvatec.feature.booking.main.feature.MainViewState
import com.solvatec.feature.booking.main.feature.mainEffectHandler
import com.solvatec.feature.booking.main.feature.mainFeatureParams
import com.solvatec.feature.booking.main.feature.mainStateTransform
import com.solvatec.feature.booking.main.ui.MainUi
import com.solvatec.feature.booking.order.feature.OrderExternalMsg
import com.solvatec.feature.booking.order.feature.OrderInputEvent
import com.solvatec.feature.booking.order.feature.OrderMsg
import com.solvatec.feature.booking.order.feature.OrderOutputEvent
import com.solvatec.feature.booking.order.feature.OrderState
import com.solvatec.feature.booking.order.feature.OrderViewState
import com.solvatec.feature.booking.order.feature.orderEffectHandler
import com.solvatec.feature.booking.order.feature.orderStateTransform
import com.solvatec.feature.booking.order.feature.orderStoreParams
import com.solvatec.feature.booking.order.ui.OrderUi
import com.solvatec.feature.booking.orderstatuses.feature.ExternalMsg
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesInputEvent
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesMsg
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesOutputEvent
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesState
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState
import com.solvatec.feature.booking.orderstatuses.feature.orderStatusesEffectHandler
import com.solvatec.feature.booking.orderstatuses.feature.orderStatusesStateTransform
import com.solvatec.feature.booking.orderstatuses.feature.orderStatusesStoreParams
import com.solvatec.feature.booking.orderstatuses.ui.OrderStatusesUi
import com.solvatec.feature.booking.pricechanged.store.PriceChangedExternalMsg
import com.solvatec.feature.booking.pricechanged.store.PriceChangedMsg
import com.solvatec.feature.booking.pricechanged.store.PriceChangedOutputEvent
import com.solvatec.feature.booking.pricechanged.store.PriceChangedState
import com.solvatec.feature.booking.pricechanged.store.PriceChangedViewState
import com.solvatec.feature.booking.pricechanged.store.priceChangedEffectHandler
import com.solvatec.feature.booking.pricechanged.store.priceChangedStateTransform
import com.solvatec.feature.booking.pricechanged.store.priceChangedStoreParams
import com.solvatec.feature.booking.pricechanged.ui.PriceChangedUi
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveExternalMsg
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveMsg
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveOutputEvent
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveState
import com.solvatec.feature.booking.schemeapproval.feature.schemeApproveEffectHandler
import com.solvatec.feature.booking.schemeapproval.feature.schemeApproveStateTransform
import com.solvatec.feature.booking.schemeapproval.feature.schemeApproveStoreParams
import com.solvatec.feature.booking.schemeapproval.ui.SchemeApproveUi
import com.solvatec.feature.booking.tags_select.feature.TagsSelectExternalMsg
import com.solvatec.feature.booking.tags_select.feature.TagsSelectMsg
import com.solvatec.feature.booking.tags_select.feature.TagsSelectState
import com.solvatec.feature.booking.tags_select.feature.TagsSelectViewState
import com.solvatec.feature.booking.tags_select.feature.tagsEffectHandler
import com.solvatec.feature.booking.tags_select.feature.tagsSelectFeatureParams
import com.solvatec.feature.booking.tags_select.feature.tagsSelectStateTransform
import com.solvatec.feature.booking.tags_select.ui.NewTagUi
import com.solvatec.feature.booking.tags_select.ui.TagsSelectUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlin.collections.firstOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

/**
 * Holds the injected services and the flows that carry events between screens. The flows are
 * instance fields, so screens must be built by the same instance to exchange events. A store made
 * by a second instance would read its own flows and never see events emitted through this one. The
 * class is also a CoroutineScope on Dispatchers.Default, provided through interface delegation.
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
     * Replay 1, no extra buffer, DROP_OLDEST. tryEmit never fails, and each emission replaces the
     * stored one. A list store that starts collecting later still receives the last event.
     * Example: BidSelection emits BidSelected, the list screen is recreated, and its new collector
     * receives BidSelected again unless resetReplayCache ran in between. The flow is public, so
     * code outside this class can emit into it or clear it too.
     */
    val listInput = MutableSharedFlow<ListServices.InputEvent>(1, 0, BufferOverflow.DROP_OLDEST)
    /**
     * Also replay 1, but private. In this class only the TransferDetails output writes to it. A
     * Details store that subscribes after a transfer update was sent still receives that latest
     * update. Older updates are replaced, not queued.
     */
    private val detailsInput = MutableSharedFlow<Details.InputEvent>(1, 0, BufferOverflow.DROP_OLDEST)
    /**
     * No replay and a one-slot extra buffer with DROP_OLDEST. tryEmit always succeeds, but with no
     * subscriber the kotlinx SharedFlow drops the value. When a collector is slow, only the newest
     * pending event survives: two quick ChangedBookingStatus events arriving before it resumes
     * leave just the second. In this class the only producer is the list screen's progress change.
     */
    private val mainInput = MutableSharedFlow<Main.InputEvent>(0, 1, BufferOverflow.DROP_OLDEST)
    /**
     * Same shape as mainInput: no replay, one buffered slot, oldest dropped. The analytic value
     * picker (UpdateAnalyticValue) and the tag picker (UpdateTags) write here. The analytics store
     * must be collecting when they emit, or the update is lost rather than delivered later.
     */
    private val analyticsInput = MutableSharedFlow<AnalyticsComponent.InputEvent>(0, 1, BufferOverflow.DROP_OLDEST)
    /**
     * No replay and an extra buffer of Int.MAX_VALUE, which SharedFlow treats as unlimited. Each
     * banner event is therefore queued for an active collector rather than overwritten, and
     * DROP_OLDEST never has to drop anything. With no subscriber the event is still discarded,
     * because there is no replay.
     */
    private val orderStatusesInputFlow =
        MutableSharedFlow<OrderStatusesInputEvent>(0, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST)

    /**
     * Clears the single replayed list event, so the next ListServices collector starts without it.
     * Use it when a stale BidSelected, StartPayment, ChangeName or ClearAllService must not be
     * delivered again. It affects listInput only: detailsInput keeps its replayed value.
     */
    fun resetReplayCache() = listInput.resetReplayCache()

    /**
     * Builds the main screen store. accountInfo and bookingInfo are snapshots of the stores'
     * values at this call. Later booking changes reach the store only through the bookingInfoFlow
     * given to the effect handler. input defaults to mainInput. If a caller passes a different
     * flow, ChangedBookingStatus from the list screen no longer reaches this store.
     */
    fun makeMain(
        context: ComponentContext,
        input: Flow<Main.InputEvent> = mainInput.asSharedFlow()
    ): Main {
        // The clear-all callback goes through listInput instead of calling the list store
        // directly. Because that flow replays, a list store that subscribes after the main screen
        // fired still receives ClearAllService.
        return Main(
            componentContext = context,
            featureParams = FeatureParams(
                mainFeatureParams(
                    accountInfo = AccountInfoData(accountStore.value),
                    bookingInfo = bookingStore.bookingInfoFlow.value,
                    effectHandler = mainEffectHandler(
                        accountStore = accountStore,
                        bookingInfo = bookingStore.bookingInfoFlow,
                        input = input,
                        analyticsService = analyticsService,
                        onClearAllServices = { listInput.tryEmit(ListServices.InputEvent.ClearAllService) }
                    )
                ),
                mainStateTransform(resourceManager)
            )
        )
    }

    /**
     * Builds the cart list store. The accountStore parameter shadows the class field, so the
     * effect handler here uses the store passed by the caller, not the constructor's one.
     * listInput is handed over read-only via asSharedFlow, so this store receives events sent from
     * bid selection, scheme approve, the name editor, the analytics screen and main.
     * onFetchBooking calls BookingStore.refresh, while onRefreshBooking calls fullRefresh.
     */
    fun makeListServices(
        context: ComponentContext,
        accountStore: AccountStore,
        onServiceDetails: (bookingId: Long, serviceId: Long, Map<String, String>) -> Unit,
        onServiceAddEmployees: (BookingItemPartResponse) -> Unit,
        onServiceAddAnalytics: (BookingItemPartResponse, List<AnalyticsItem>, List<Long>, List<TagDto>) -> Unit,
        onServiceAddDetails: (bookingId: Long, serviceId: Long, title: String) -> Unit,
        onEditName: (requisitesId: Long, type: String) -> Unit,
        onOpenBidSelect: (selectedId: Long?, cartId: Long, offer: TravelApprovalResponse) -> Unit,
        onOpenCartAnnulation: (List<BookingItemPartResponse>) -> Unit,
        onAddCartAnalytics: (bookingId: Long, AnalyticsItem, AnalyticsValueItem?) -> Unit,
        onOpenTravelPolicy: (Map<String, String>, itemId: Long, reason: String) -> Unit,
        onOpenSchemeApprove: (Long, Long?, Boolean?, Boolean, Float) -> Unit,
        onOpenDuplicateTrip: (BookingStore.CheckBeforePayingFailure.TripConflicts, cartId: Long?) -> Unit,
        onOpenPriceChange: (BookingResponse, List<BookingStatusResponse.Item>?) -> Unit,
        onOpenTravelChat: () -> Unit,
    ): ListServices = ListServices(
        componentContext = context,
        featureParams = FeatureParams(
            listFeatureParams(
                effectHandler = listEffectHandler(
                    bookingNetwork = networkService.cart,
                    bookingStore = bookingStore,
                    travelApprovalSpec = networkService.travelApproval,
                    inAppNotificationService = inAppNotificationService,
                    analyticsService = analyticsService,
                    accountStore = accountStore,
                    bookingStoreFlow = bookingStore.bookingInfoFlow,
                    input = listInput.asSharedFlow(),
                    onFetchBooking = { bookingStore.refresh() },
                    onRefreshBooking = { bookingStore.fullRefresh() },
                    onSendNotification = { inAppNotificationService.send(it) },
                    onEditName = onEditName,
                    onServiceDetails = onServiceDetails,
                    onServiceAddEmployees = onServiceAddEmployees,
                    onServiceAddAnalytics = onServiceAddAnalytics,
                    onServiceAddDetails = onServiceAddDetails,
                    onOpenBidSelect = onOpenBidSelect,
                    onOpenAddCartAnalytics = onAddCartAnalytics,
                    featureTogglingService = featureTogglingService,
                    onOpenCartAnnulation = onOpenCartAnnulation,
                    onOpenSchemeApprove = onOpenSchemeApprove,
                    onOpenTravelPolicy = onOpenTravelPolicy,
                    // Routes list output events to navigation callbacks or the main store.
                    output = { output ->
                        when (output) {
                            is CartListOutputEvent.OpenDuplicateTrip -> onOpenDuplicateTrip(
                                output.tripConflicts,
                                output.cartId
                            )

                            is CartListOutputEvent.OpenPriceChanged -> onOpenPriceChange(
                                output.cart,
                                output.itemPriceChanged
                            )

                            // A progress change in the list is passed to the main store through
                            // mainInput. That flow has no replay, so the change is lost if no Main
                            // store is collecting at that moment.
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
     * Builds the order-statuses store. Its input is orderStatusesInputFlow, which in this class is
     * fed only by the order screen's ShowBookingInfoBanner output, so banners raised in Order
     * appear here. Booking data comes from the live bookingInfoFlow, not a snapshot. refresh and
     * fullRefresh are passed as method references, which is equivalent to the lambdas used in
     * makeListServices.
     */
    fun makeOrderStatuses(
        componentContext: ComponentContext,
        onOrderDetail: (BookingResponse) -> Unit,
        onOpenTravelChat: () -> Unit
    ): OrderStatuses = OrderStatuses(
        componentContext = componentContext,
        featureParams = FeatureParams(
            orderStatusesStoreParams(
                effectHandler = orderStatusesEffectHandler(
                    bookingInfo = bookingStore.bookingInfoFlow,
                    bookingNetwork = networkService.cart,
                    analyticsService = analyticsService,
                    input = orderStatusesInputFlow.asSharedFlow(),
                    onFetchBooking = bookingStore::refresh,
                    onRefreshBooking = bookingStore::fullRefresh,
                    onSendNotification = { inAppNotificationService.send(it) },
                    onOrderDetail = onOrderDetail,
                    outputEvent = { outputEvent ->
                        when (outputEvent) {
                            OrderStatusesOutputEvent.OpenTravelChat -> onOpenTravelChat()
                        }
                    }
                )
            ),
            orderStatusesStateTransform(resourceManager)
        )
    )

    /**
     * Builds the store for a single order. order may be null and is handed to the params as it is.
     * accountInfoData and the booking analytics are read once at this call, so later changes in
     * the stores do not alter these initial params. Unlike the list screen, input comes from the
     * caller instead of listInput, so events meant for this store must be sent on that
     * caller-owned flow.
     */
    fun makeOrder(
        componentContext: ComponentContext,
        order: BookingResponse?,
        input: Flow<OrderInputEvent>,
        onServiceDetails: (bookingId: Long, serviceId: Long, Map<String, String>) -> Unit,
        onServiceEmployees: (BookingItemPartResponse) -> Unit,
        onServiceAnalytics: (BookingItemPartResponse, List<AnalyticsItem>, List<Long>, List<TagDto>) -> Unit,
        onServiceTripDetails: (String, Long, Long) -> Unit,
        onOpenBidSelect: (selectedId: Long?, cartId: Long, offer: TravelApprovalResponse) -> Unit,
        onOpenCartAnnulation: (List<BookingItemPartResponse>) -> Unit,
        onAddCartAnalytics: (bookingId: Long, AnalyticsItem, AnalyticsValueItem?) -> Unit,
        onOpenTravelPolicy: (Map<String, String>, itemId: Long, reason: String) -> Unit,
        onClose: () -> Unit,
        onOpenDuplicateTrip: (BookingStore.CheckBeforePayingFailure.TripConflicts, cartId: Long?) -> Unit,
        onOpenPriceChange: (BookingResponse, List<BookingStatusResponse.Item>?) -> Unit,
        onOpenTravelChat: () -> Unit,
    ): Order = Order(
        componentContext = componentContext,
        featureParams = FeatureParams(
            orderStoreParams(
                accountInfoData = AccountInfoData(accountStore.value),
                order = order,
                analytics = bookingStore.bookingInfoFlow.value.analytics,
                effectHandler = orderEffectHandler(
                    bookingNetwork = networkService.cart,
                    bookingStore = bookingStore,
                    inAppNotificationService = inAppNotificationService,
                    analyticsService = analyticsService,
                    accountStore = accountStore,
                    input = input,
                    onFetchBooking = { bookingStore.refresh() },
                    onRefreshBooking = bookingStore::fullRefresh,
                    onSendNotification = { inAppNotificationService.send(it) },
                    onServiceDetails = onServiceDetails,
                    onServiceEmployees = onServiceEmployees,
                    onServiceAddAnalytics = onServiceAnalytics,
                    onServiceTripDetails = onServiceTripDetails,
                    onOpenBidSelect = onOpenBidSelect,
                    onOpenAddCartAnalytics = onAddCartAnalytics,
                    featureTogglingService = featureTogglingService,
                    onOpenCartAnnulation = onOpenCartAnnulation,
                    onClose = onClose,
                    onOpenTravelPolicy = onOpenTravelPolicy,
                    // Routes order output events to navigation callbacks or the order statuses store.
                    output = { output ->
                        when (output) {
                            // Travel chat, duplicate-trip and price-change events go straight to
                            // the caller's navigation. Only the banner case below goes to another
                            // store.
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
                                // The banner and its cart id go to the order-statuses store
                                // through its queued flow. That store, not the order screen, shows
                                // it.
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

    /**
     * Its value is passed unchanged into the details and analytics store parameters. It marks
     * which entry point opened those screens, so one store type can serve the cart and the
     * approval flows.
     */
    enum class Source {
        ApprovalRecipient,
        Booking,
        ApprovalSender,
    }

    /**
     * Builds the employee list for one booking item. mandatoryProject is read once from the
     * toggle's current value: a change made after creation does not alter this store's params. The
     * effect handler also receives the toggling service itself and can observe it. Add and open
     * events carry the service id, allowed documents and transfer flags straight to the caller's
     * navigation.
     */
    fun makeListEmployees(
        context: ComponentContext,
        item: BookingItemPartResponse,
        isReadOnly: Boolean,
        onEmployeeAdd: (Long, Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>, Boolean, Boolean, List<Long>) -> Unit,
        onEmployeeOpen: (
            Long,
            BookingItemPartResponse.EmployeeInfo,
            Boolean,
            Boolean,
            Boolean,
            BookingItemPartResponse.CartEmployeeItem,
            Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
        ) -> Unit,
        onClose: () -> Unit,
    ): ListEmployees =
        ListEmployees(
            componentContext = context,
            featureParams  = FeatureParams(
                storeParams = listEmployeesFeatureParams(
                    item = item,
                    isReadOnly = isReadOnly,
                    mandatoryProject = featureTogglingService.observeEnabled(ServerFeatureToggles.mandatoryProject).value,
                    effectHandler = listEmployeesEffectHandler(
                        bookingNetwork = networkService.cart,
                        bookingStore = bookingStore,
                        featureTogglingService = featureTogglingService,
                        output = { event ->
                            when (event) {
                                ListEmployeesOutputEvent.Close -> onClose()

                                is ListEmployeesOutputEvent.EmployeeAdd -> onEmployeeAdd(
                                    event.serviceId,
                                    event.allowedDocuments,
                                    event.isReserved,
                                    event.isNotFirstInTransfer,
                                    event.previouslyAdded,
                                )

                                is ListEmployeesOutputEvent.EmployeeOpen -> onEmployeeOpen(
                                    event.serviceId,
                                    event.employee,
                                    event.isReserved,
                                    event.isReadOnly,
                                    event.isNotFirstInTransfer,
                                    event.values,
                                    event.allowedDocuments,
                                )

                                is ListEmployeesOutputEvent.SendNotification -> {
                                    inAppNotificationService.send(event.message)
                                }

                                // This event refreshes the booking store directly, without sending
                                // UpdateCart through listInput. The list screen therefore sees the
                                // change only through the booking store.
                                ListEmployeesOutputEvent.UpdateCart -> {
                                    bookingStore.refresh()
                                }
                            }
                        },
                    ),
                ),
                stateTransform = listEmployeesStateTransform(),
            ),
        )

    /**
     * Builds employee search for one service. previouslyAdded and allowedDocuments pass to the
     * params unchanged. This method takes isFirstInTransfer, while the list and select screens use
     * isNotFirstInTransfer; the flag is forwarded here with no inversion, both into the params and
     * out to onSelectEmployee.
     */
    fun makeSearchEmployees(
        context: ComponentContext,
        serviceId: Long,
        allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
        previouslyAdded: List<Long>,
        onSelectEmployee: (Long, BookingItemPartResponse.EmployeeInfo, Boolean, Boolean, Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>) -> Unit,
        isReserved: Boolean,
        isFirstInTransfer: Boolean,
        onClose: () -> Unit,
    ): SearchEmployees =
        SearchEmployees(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = searchEmployeesFeatureParams(
                    serviceId = serviceId,
                    allowedDocuments = allowedDocuments,
                    isReserved = isReserved,
                    isFirstInTransfer = isFirstInTransfer,
                    previouslyAdded = previouslyAdded,
                    effectHandler = searchEmployeesEffectHandler(
                        employees = networkService.employees,
                        bookingNetwork = networkService.cart,
                        bookingStore = bookingStore,
                        inAppNotificationService = inAppNotificationService,
                        output = { event ->
                            when (event) {
                                SearchEmployeesOutputEvent.Close -> onClose()
                                is SearchEmployeesOutputEvent.SelectEmployee -> {
                                    // The updated item is written to the booking store before the
                                    // selection callback runs, so the store update is issued
                                    // before navigation moves to the next screen.
                                    bookingStore.updateItem(event.newItem)
                                    onSelectEmployee(
                                        event.serviceId,
                                        event.employee,
                                        event.isReserved,
                                        event.isFirstInTransfer,
                                        event.allowedDocuments,
                                    )
                                }
                            }
                        },
                    ),
                ),
                stateTransform = searchEmployeesStateTransform(resourceManager),
            ),
        )

    /**
     * Builds the employee form. It also serves the company, department, document, project and
     * new-project sub-screens. Most output events only pick which sub-screen callback to run. Each
     * sub-screen has its own renderer below that takes a SelectEmployee. values and
     * allowedDocuments may be null and pass to the params unchanged.
     */
    fun makeSelectEmployee(
        context: ComponentContext,
        serviceId: Long,
        employee: BookingItemPartResponse.EmployeeInfo,
        isReserved: Boolean,
        isReadOnly: Boolean,
        allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>?,
        values: BookingItemPartResponse.CartEmployeeItem?,
        isNotFirstInTransfer: Boolean,
        onNewProject: () -> Unit,
        onDocument: () -> Unit,
        onCompany: () -> Unit,
        onDepartment: () -> Unit,
        onProject: () -> Unit,
        onListEmployees: () -> Unit,
        onClose: () -> Unit,
    ): SelectEmployee =
        SelectEmployee(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = selectEmployeeFeatureParams(
                    serviceId = serviceId,
                    values = values,
                    employee = employee,
                    isReserved = isReserved,
                    isReadOnly = isReadOnly,
                    isNotFirstInTransfer = isNotFirstInTransfer,
                    allowedDocuments = allowedDocuments,
                    effectHandler = selectEmployeeEffectHandler(
                        bookingNetwork = networkService.cart,
                        bookingStore = bookingStore,
                        projectSpec = networkService.project,
                        accountStore = accountStore,
                        output = { event ->
                            when (event) {
                                SelectEmployeeOutputEvent.Close -> onClose()
                                // Closing a selection sub-screen returns to the employee list
                                // through onListEmployees, not through onClose.
                                SelectEmployeeOutputEvent.CloseSelectionScreen -> onListEmployees()
                                SelectEmployeeOutputEvent.Company -> onCompany()
                                SelectEmployeeOutputEvent.Department -> onDepartment()
                                SelectEmployeeOutputEvent.Document -> onDocument()
                                SelectEmployeeOutputEvent.Project -> onProject()
                                is SelectEmployeeOutputEvent.SendNotification -> inAppNotificationService.send(event.message)
                                is SelectEmployeeOutputEvent.SendEmployees -> {
                                    // Saved employees go into the booking store first, then the
                                    // employee list is shown, the same order as in
                                    // makeSearchEmployees.
                                    bookingStore.updateItem(event.item)
                                    onListEmployees()
                                }

                                SelectEmployeeOutputEvent.OpenAddingProject -> onNewProject()
                            }
                        },
                    ),
                ),
                stateTransform = selectEmployeeStateTransform(resourceManager),
            ),
        )

    /**
     * Builds the approval-scheme screen for a cart. Like makeListServices, its accountStore
     * parameter shadows the field, and both AccountInfoData and the effect handler use the
     * parameter. booking is the loaded booking only while the booking operation holds a success,
     * otherwise null. On approve, it refreshes the booking store and then emits ApprovePosted with
     * the Long it receives into listInput.
     */
    fun makeSchemeApprove(
        componentContext: ComponentContext,
        cartId: Long,
        bidId: Long?,
        isBidValid: Boolean?,
        isFreeFlightCertificate: Boolean,
        flightCertificatePrice: Float,
        accountStore: AccountStore,
        onOpenCartAnnulation: (List<BookingItemPartResponse>) -> Unit,
        onClose: () -> Unit,
    ) : SchemeApprove = SchemeApprove(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = schemeApproveStoreParams(
                cartId = cartId,
                bidId = bidId,
                isBidValid = isBidValid,
                account = AccountInfoData(accountStore.value),
                booking = bookingStore.dataStateFlow.value.booking.operation.successOrNull()?.booking,
                isFreeFlightCertificate = isFreeFlightCertificate,
                flightCertificatePrice = flightCertificatePrice,
                effectHandler = schemeApproveEffectHandler(
                    travelApprovalNetwork = networkService.travelApproval,
                    accountStore = accountStore,
                    analyticsService = analyticsService,
                    onApprove = { item ->
                        bookingStore.refresh()
                        listInput.tryEmit(ListServices.InputEvent.ApprovePosted(item))
                    },
                    onSendNotification = { message -> inAppNotificationService.send(message) },
                    onOpenCartAnnulation = onOpenCartAnnulation,
                    onClose = onClose,
                    output = { event ->
                        when (event) {
                            // StartPayment is sent to the list store before this screen closes.
                            // listInput replays it, so the list still receives it if it
                            // resubscribes after the close, until resetReplayCache clears it.
                            SchemeApproveOutputEvent.StartPayment -> {
                                listInput.tryEmit(ListServices.InputEvent.StartPayment)
                                onClose()
                            }
                        }
                    },
                ),
            ),
            stateTransform = schemeApproveStateTransform(resourceManager),
        ),
    )

    /**
     * Builds the analytics editor for one service. input defaults to analyticsInput, where the
     * analytic picker and tag picker push their results; passing another flow cuts those updates
     * off. onSelectAnalytic goes to the effect handler and is also called for OnAnalyticsClick
     * output. The return type is inferred as AnalyticsComponent.
     */
    fun makeAnalyticsComponent(
        componentContext: ComponentContext,
        service: BookingItemPartResponse,
        source: Source,
        analytics: List<AnalyticsItem>,
        initialAnalytics: List<Long>,
        tags: List<TagDto>,
        onSelectAnalytic: (Long, AnalyticsItem, AnalyticsValueItem?) -> Unit,
        onTagsSelect: (Long, List<TagDto>) -> Unit,
        onClose: () -> Unit,
        input: Flow<AnalyticsComponent.InputEvent> = analyticsInput.asSharedFlow()
    ) = AnalyticsComponent(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = analyticsFeatureParams(
                service = service,
                analytics = analytics,
                initialAnalytics = initialAnalytics,
                tags = tags,
                source = source,
                effectHandler = analyticsEffectHandler(
                    analyticsService = analyticsService,
                    onSelectAnalytic = onSelectAnalytic,
                    output = { event ->
                        when (event) {

                            is OutputEvent.OnAnalyticsClick ->
                                onSelectAnalytic(
                                    event.serviceId,
                                    event.analytic,
                                    event.currentValue,
                                )

                            // Back sends UpdateCart to the list store before closing, exactly as
                            // save does. The list is therefore told to reload the cart whether or
                            // not the user saved.
                            OutputEvent.OnBackClick -> {
                                listInput.tryEmit(ListServices.InputEvent.UpdateCart)
                                onClose()
                            }

                            OutputEvent.OnSaveClick -> {
                                listInput.tryEmit(ListServices.InputEvent.UpdateCart)
                                onClose()
                            }

                            is OutputEvent.OnTagsClick -> onTagsSelect(event.serviceId, event.tags)
                        }
                    },
                    input = input,
                ),
            ),
            stateTransform = analyticsStateTransform(),
        ),
    )

    /**
     * Builds the rename dialog for a cart. A successful rename sends the new name to the list
     * store as ChangeName and then closes. No booking refresh is triggered here.
     */
    fun makeCartEditName(
        context: ComponentContext,
        cartId: Long,
        cartName: String,
        onClose: () -> Unit
    ): CartEditName {
        return CartEditName(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = cartEditNameFeatureParams(
                    cartId = cartId,
                    name = cartName,
                    effectHandler = cartEditNameEffectHandler(
                        bookingNetwork = networkService.cart,
                        inAppNotificationService = inAppNotificationService,
                        onOutputEvent = { event ->
                            when (event) {
                                is CartEditName.OutputEvent.ChangedName -> {
                                    // ChangeName is replayed by listInput, so a list store that
                                    // subscribes after the dialog closed still gets the new name.
                                    listInput.tryEmit(
                                        ListServices.InputEvent.ChangeName(event.newName)
                                    )
                                    onClose()
                                }

                                CartEditName.OutputEvent.Close -> onClose()
                            }
                        }
                    )
                ),
                stateTransform = cartEditNameStateTransform(),
            )
        )
    }

    /**
     * Builds the picker for one analytic's value. place passes to the params unchanged. A chosen
     * value reaches the analytics screen only through analyticsInput, while updateCart refreshes
     * the booking store directly. Both the cart and analytics network specs go to the effect
     * handler.
     */
    fun makeAnalyticSelectComponent(
        context: ComponentContext,
        analytic: AnalyticsItem,
        currentValue: AnalyticsValueItem?,
        onCloseAddNewValue: () -> Unit,
        onCloseSelect: () -> Unit,
        onOpenNewValue: (picklistId: Long) -> Unit,
        place: SettingPlace,
    ): AnalyticSelectComponent {
        return AnalyticSelectComponent(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = analyticSelectFeatureParams(
                    place = place,
                    analytic = analytic,
                    currentValue = currentValue,
                    effectHandler = analyticEffectHandler(
                        cartSpec = networkService.cart,
                        analyticsSpec = networkService.analytics,
                        inAppNotificationService = inAppNotificationService,
                        onCloseAddNewValue = onCloseAddNewValue,
                        onCloseSelect = onCloseSelect,
                        onOpenNewValue = onOpenNewValue,
                        updateCart = { bookingStore.refresh() },
                        output = { event ->
                            when (event) {
                                is AnalyticSelectComponent.OutputEvent.UpdateCurrentAnalytic -> {
                                    // The analytic and both values are copied field by field into
                                    // UpdateAnalyticValue. analyticsInput has no replay, so this
                                    // update is dropped unless the analytics store is collecting
                                    // at that moment.
                                    analyticsInput.tryEmit(
                                        AnalyticsComponent.InputEvent.UpdateAnalyticValue(
                                            event.analytic,
                                            event.newValue,
                                            event.currentValue,
                                        )
                                    )
                                }
                            }
                        }
                    )
                ),
                stateTransform = analyticSelectStateTransform(),
            )
        )
    }

    /**
     * Builds the details store for one cart item. Its input is the private detailsInput, so
     * transfer edits made in makeTransferDetails reach it. travelPolicyErrors may be null and is
     * passed on as it is. The effect handler also gets the live bookingInfoFlow and the toggling
     * service, in addition to the cart and hotel network specs.
     */
    fun makeDetails(
        context: ComponentContext,
        cartId: Long,
        itemId: Long,
        isReadOnly: Boolean,
        source: Source,
        travelPolicyErrors: Map<String, String>?,
        onOpenDetailsSelection: (transfer: TransferService?, bookId: String, itemId: Long, cartId: Long, isReadOnly: Boolean) -> Unit,
        onOpenAnalyticsSelection: (service: BookingItemPartResponse, analytics: List<AnalyticsItem>, initialAnalytics: List<Long>, tags: List<TagDto>) -> Unit,
        onOpenEmployeeSelection: (BookingItemPartResponse, isReadOnly: Boolean) -> Unit,
        onSuccessfulDeletion: () -> Unit,
        onOpenMap: (latitude: Double, longitude: Double) -> Unit,
        onOpenMapScreen: (latitude: Double, longitude: Double) -> Unit,
        onOpenCancellationInfo: (item: BookingItemPartResponse, text: String?, needRequest: Boolean) -> Unit,
        onClose: () -> Unit,
        onHotelInfo: (id: Int, response: HotelStaticInfoResponse?, title: String) -> Unit,
        onOpenTravelPolicy: (travelPolicyErrors: Map<String, String>, itemId: Long, reason: String) -> Unit
    ): Details {
        // isDemo is null when the account store holds no success. It is read once here and passed
        // as isDemoMode, so the details store does not see later changes to the flag.
        val isDemo = accountStore.observeSuccessOrNull().value?.info?.isDemo
        return Details(
            componentContext = context, featureParams = FeatureParams(
                storeParams = bookingDetailsFeatureParams(
                    effectHandler = bookingDetailsEffectHandler(
                        bookingNetwork = networkService.cart,
                        hotelNetwork = networkService.hotels,
                        accountStore = accountStore,
                        featureTogglingService = featureTogglingService,
                        input = detailsInput,
                        analyticsService = analyticsService,
                        bookingInfoFlow = bookingStore.bookingInfoFlow,
                        onOutputEvent = { event ->
                            when (event) {
                                is Details.OutputEvent.OpenDetailsSelection -> {
                                    onOpenDetailsSelection(
                                        event.transfer,
                                        event.bookId,
                                        event.itemId,
                                        event.cartId,
                                        event.readOnly,
                                    )
                                }

                                is Details.OutputEvent.OpenAnalyticsSelection -> {
                                    // The service, its analytics, the initial analytic ids and the
                                    // tags are forwarded in the order onOpenAnalyticsSelection
                                    // declares them.
                                    onOpenAnalyticsSelection(
                                        event.service,
                                        event.analytics,
                                        event.initialAnalytics,
                                        event.tags,
                                    )
                                }

                                is Details.OutputEvent.OpenEmployeeSelection -> {
                                    onOpenEmployeeSelection(event.item, event.readOnly)
                                }

                                is Details.OutputEvent.OpenCancellationInfo -> {
                                    onOpenCancellationInfo(event.item, event.text, event.needRequest)
                                }

                                is Details.OutputEvent.OpenHotelInfo -> {
                                    // hotelInfo is nullable and is passed to onHotelInfo as it is,
                                    // together with the Int hotel id and the title.
                                    onHotelInfo(
                                        event.hotelId,
                                        event.hotelInfo,
                                        event.title,
                                    )
                                }

                                is Details.OutputEvent.OpenTransfer -> TODO()
                                is Details.OutputEvent.UpdateCart -> bookingStore.refresh()
                                is Details.OutputEvent.SuccessfulDeletion -> {
                                    // A deletion refreshes the booking store before the caller's
                                    // onSuccessfulDeletion runs.
                                    bookingStore.refresh()
                                    onSuccessfulDeletion()
                                }

                                Details.OutputEvent.Close -> onClose()
                                is Details.OutputEvent.SendNotification -> {
                                    inAppNotificationService.send(event.message)
                                }

                                is Details.OutputEvent.OpenMap -> {
                                    // OpenMap declares longitude before latitude, but the fields
                                    // are read by name here. The callback therefore still gets
                                    // latitude first, as its signature expects. The same holds for
                                    // OpenMapScreen below.
                                    onOpenMap(event.latitude, event.longitude)
                                }

                                is Details.OutputEvent.OpenMapScreen -> {
                                    onOpenMapScreen(event.latitude, event.longitude)
                                }

                                is Details.OutputEvent.OpenTravelPolicyReason ->
                                    onOpenTravelPolicy(
                                        event.travelPolicyErrors,
                                        event.itemId,
                                        event.reason
                                    )
                            }
                        }
                    ),
                    cartId = cartId,
                    itemId = itemId,
                    isReadOnly = isReadOnly,
                    isDemoMode = isDemo,
                    source = source,
                    travelPolicyErrors = travelPolicyErrors
                ),
                stateTransform = bookingDetailsStateTransform(resourceManager),
            )
        )
    }

    /**
     * Builds the transfer editor for an item; transfer may be null. Results leave by two routes:
     * UpdateTransferDetails goes to the details screen through detailsInput, and UpdateCartData
     * triggers a booking store refresh. The effect handler gets both the cart and transfer network
     * specs.
     */
    fun makeTransferDetails(
        context: ComponentContext,
        transfer: TransferService?,
        bookId: String,
        cartId: Long,
        itemId: Long,
        isReadOnly: Boolean,
        onClose: () -> Unit,
    ): TransferDetails {
        return TransferDetails(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = bookingTransferDetailsFeatureParams(
                    effectHandler = transferDetailsEffectHandler(
                        bookingNetwork = networkService.cart,
                        transferNetwork = networkService.transfer,
                        inAppNotificationService = inAppNotificationService,
                        onOutputEvent = { event ->
                            when (event) {
                                is TransferDetails.OutputEvent.SendNotification -> {
                                    inAppNotificationService.send(event.message)
                                }

                                is TransferDetails.OutputEvent.UpdateTransferDetails -> {
                                    // The update body goes to the details store unchanged.
                                    // detailsInput replays one value, so only the latest update is
                                    // kept for a Details collector that subscribes later.
                                    detailsInput.tryEmit(
                                        Details.InputEvent.UpdateTransferDetails(event.data)
                                    )
                                }

                                TransferDetails.OutputEvent.Close -> onClose()
                                TransferDetails.OutputEvent.UpdateCartData -> bookingStore.refresh()
                            }
                        }
                    ),
                    transfer = transfer,
                    cartId = cartId,
                    bookId = bookId,
                    itemId = itemId,
                    isReadOnly = isReadOnly,
                ),
                stateTransform = bookingTransferDetailsStateTransform(resourceManager),
            )
        )
    }

    /**
     * Builds the tag picker for a service, starting from initialTags. The current selection is
     * pushed to the analytics screen as UpdateTags through analyticsInput. onOpenNewTag receives a
     * nullable item id.
     */
    fun makeTagsSelectComponent(
        context: ComponentContext,
        serviceId: Long,
        initialTags: List<TagDto>,
        onCloseAddNewTag: () -> Unit,
        onCloseSelect: () -> Unit,
        onOpenNewTag: (itemId: Long?) -> Unit,
    ): TagsSelectComponent {
        return TagsSelectComponent(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = tagsSelectFeatureParams(
                    initialTags = initialTags,
                    serviceId = serviceId,
                    effectHandler = tagsEffectHandler(
                        tagsSpec = networkService.tags,
                        inAppNotificationService = inAppNotificationService,
                        onCloseAddNewTag = onCloseAddNewTag,
                        onCloseSelect = onCloseSelect,
                        onOpenNewTag = onOpenNewTag,
                        output = { event ->
                            when (event) {
                                is TagsSelectComponent.OutputEvent.UpdateCurrentTags -> {
                                    // analyticsInput has no replay, so this tag update reaches the
                                    // analytics store only if it is collecting when the picker
                                    // emits.
                                    analyticsInput.tryEmit(
                                        AnalyticsComponent.InputEvent.UpdateTags(event.selectedTags)
                                    )
                                }
                            }
                        },
                    )
                ),
                stateTransform = tagsSelectStateTransform(),
            )
        )
    }

    /**
     * Builds the cancellation-info screen for one item. needRequest and additionalText pass to the
     * params unchanged, and the effect handler gets the cart network spec. Links in the screen are
     * opened by the caller through onOpenLink.
     */
    fun makeCancellationInfo(
        context: ComponentContext,
        needRequest: Boolean,
        additionalText: String?,
        item: BookingItemPartResponse,
        onClose: () -> Unit,
        onOpenLink: (link: String) -> Unit
    ): CancellationInfo {
        return CancellationInfo(
            componentContext = context,
            featureParams = FeatureParams(
                storeParams = cancellationInfoFeatureParams(
                    item = item,
                    needRequest = needRequest,
                    additionalText = additionalText,
                    effectHandler = cancellationInfoEffectHandler(
                        onOutputEvent = { event ->
                            when (event) {
                                is CancellationInfo.OutputEvent.OpenLink -> onOpenLink(event.link)
                                CancellationInfo.OutputEvent.Close -> onClose()
                            }
                        },
                        bookingNetwork = networkService.cart
                    )
                ),
                stateTransform = cancellationInfoStateTransform(resourceManager),
            )
        )
    }

    /**
     * Builds the map for one coordinate pair. iconId defaults to the pin drawable, and
     * visibleLocationFixButton goes to the params as given. The effect handler handles only Close.
     */
    fun makeHotelMap(
        context: ComponentContext,
        latitude: Double,
        longitude: Double,
        iconId: Int = R.drawable.pin,
        visibleLocationFixButton: Boolean,
        onClose: () -> Unit,
    ): HotelMapComponent {
        val params = hotelMapFeatureParams(
            latitude = latitude,
            longitude = longitude,
            iconId = iconId,
            visibleLocationFixButton = visibleLocationFixButton,
            effectHandler = hotelMapEffectHandler { event ->
                when (event) {
                    HotelMapComponent.OutputEvent.Close -> onClose()
                }
            },
        )
        val transform = hotelMapStateTransform()
        // HotelMapComponent passes no serializer, key or start option to its connector, so this
        // store runs on the connector's defaults.
        return HotelMapComponent(context, featureParams = FeatureParams(params, transform))
    }

    fun makeCartCancellationInfo(
        context: ComponentContext,
        items: List<BookingItemPartResponse>,
        onClose: () -> Unit,
        onOpenCancellationInfo: (BookingItemPartResponse, Boolean, String?) -> Unit,
    ): CartCancellationInfo {
        // The OpenCancellationServiceInfo event declares needRequest, additionalText and item in
        // that order, while onOpenCancellationInfo takes the item first. The fields are picked by
        // name, so the callback gets them in its own order.
        val params = cartCancellationInfoStoreParams(
            items = items,
            effectHandler = cartCancellationInfoEffectHandler { event ->
                when (event) {
                    CartCancellationInfo.OutputEvent.Close -> onClose()
                    is CartCancellationInfo.OutputEvent.OpenCancellationServiceInfo ->
                        onOpenCancellationInfo(
                            event.item,
                            event.needRequest,
                            event.additionalText
                        )
                }
            },
        )
        val transform = cartCancellationInfoStateTransform(resourceManager)
        return CartCancellationInfo(
            context,
            featureParams = FeatureParams(params, transform)
        )
    }

    /**
     * Builds the bid picker for a cart; selectedId may be null. A saved bid and its validation
     * result go to the list store as BidSelected, and then the screen closes. Close only closes,
     * with nothing sent to the list.
     */
    fun makeBidSelection(
        context: ComponentContext,
        onClose: () -> Unit,
        cartId: Long,
        selectedId: Long?,
        travelApprovalResponse: TravelApprovalResponse,
    ): BidSelection {
        val travelApprovalNetworkService = networkService.travelApproval
        val params = bidSelectionStoreParams(
            effectHandler = bidSelectionEffectHandler(
                analyticsService = analyticsService,
                onOutputEvent = { event ->
                    when (event) {
                        BidSelection.OutputEvent.Close -> onClose()
                        is BidSelection.OutputEvent.SaveBid -> {
                            // listInput replays BidSelected, so a list store that resubscribes
                            // receives it again until resetReplayCache clears it.
                            listInput.tryEmit(
                                ListServices.InputEvent.BidSelected(
                                    selectedBid = event.selectedBid,
                                    violation = event.violation,
                                )
                            )
                            onClose()
                        }
                    }
                },
                travelApprovalSpec = travelApprovalNetworkService,
            ),
            cartId = cartId,
            selectedId = selectedId,
            travelApprovalResponse = travelApprovalResponse
        )
        val transform = bidSelectionStateTransform(resourceManager)
        return BidSelection(
            context,
            featureParams = FeatureParams(params, transform)
        )
    }

    /**
     * Builds the approver's view of a cart. cartId is a String here, unlike the Long ids in the
     * other factories. Output events go straight to the caller's callbacks; Close passes whether
     * the cart was modified to onBack.
     */
    fun approvalRecipient(
        componentContext: ComponentContext,
        cartId: String,
        onBack: (isCartModified: Boolean) -> Unit,
        onOpenService: (cartId: Long, itemId: Long, travelPolicyViolations: Map<String, String>?) -> Unit,
        onOpenServiceEmployees: (item: BookingItemPartResponse) -> Unit,
        onOpenServiceAnalytics: (
            service: BookingItemPartResponse,
            analytics: List<AnalyticsItem>,
            initialAnalytics: List<Long>,
            tags: List<TagDto>,
        ) -> Unit,
        onOpenServiceTripDetails: (bookId: String, cartId: Long, itemId: Long) -> Unit,
        onOpenAddAnalytics: (cartId: Long, analytic: AnalyticsItem, currentValue: AnalyticsValueItem?) -> Unit,
        onOpenTravelViolation: (serviceId: Long, id: String, travelViolation: Map<String, String>) -> Unit,
        onOpenApprove: (cartId: Long, approvalId: String) -> Unit,
        onOpenReject: (cartId: Long, approvalId: String) -> Unit,
        onOpenTravelChat: () -> Unit,
        input: Flow<ApprovalRecipientInputEvent>,
    ): ApprovalRecipientFeature {
        // userEmail is null unless the account store holds a success. The output handler is the
        // trailing lambda of approvalRecipientEffectHandler. OpenTravelViolation's fields are
        // mapped by name: itemId to serviceId, reason to id, and travelPolicy to travelViolation.
        val params = approvalRecipientStoreParams(
            cartId = cartId,
            userEmail = accountStore.valueSuccessOrNull()?.info?.email,
            accountInfoData = AccountInfoData(accountStore.value),
            effectHandler = approvalRecipientEffectHandler(
                bookingStore = bookingStore,
                bookingNetwork = networkService.cart,
                featureTogglingService = featureTogglingService,
                inAppNotificationService = inAppNotificationService,
                accountStore = accountStore,
                analyticsService = analyticsService,
                input = input,
            ) { event ->
                when (event) {
                    is ApprovalRecipientOutputEvent.Close ->
                        onBack(event.isCartModified)

                    is ApprovalRecipientOutputEvent.OpenService ->
                        onOpenService(event.cartId, event.itemId, event.travelPolicyErrors)

                    is ApprovalRecipientOutputEvent.OpenAddAnalytics ->
                        onOpenAddAnalytics(event.cartId, event.analytic, event.currentValue)

                    is ApprovalRecipientOutputEvent.OpenServiceAnalytics ->
                        onOpenServiceAnalytics(
                            event.service, event.analytics, event.initialAnalytics, event.tags
                        )

                    is ApprovalRecipientOutputEvent.OpenServiceEmployees ->
                        onOpenServiceEmployees(event.item)

                    is ApprovalRecipientOutputEvent.OpenServiceTripDetails ->
                        onOpenServiceTripDetails(event.bookId, event.cartId, event.itemId)

                    is ApprovalRecipientOutputEvent.OpenTravelViolation ->
                        onOpenTravelViolation(event.itemId, event.reason, event.travelPolicy)

                    is ApprovalRecipientOutputEvent.OpenApprove ->
                        onOpenApprove(event.cartId, event.approvalId)

                    is ApprovalRecipientOutputEvent.OpenReject ->
                        onOpenReject(event.cartId, event.approvalId)

                    ApprovalRecipientOutputEvent.OpenTravelChat ->
                        onOpenTravelChat()
                }
            },
        )
        val transform = approvalRecipientStateTransform(resourceManager)
        // The recipient store keeps no serialized state, unlike the approve and reject stores.
        return ApprovalRecipientFeature(componentContext, FeatureParams(params, transform))
    }

    /**
     * Builds the reject screen for one approval. A Back event calls onClose when the approval was
     * modified and onBack when it was not, so the caller can leave the whole flow or step back one
     * screen.
     */
    fun approvalReject(
        componentContext: ComponentContext,
        cartId: Long,
        approvalId: String,
        onBack: () -> Unit,
        onClose: () -> Unit,
    ): ApprovalRejectFeature {
        // Account info is a snapshot taken at this call. The travel-approval network, analytics
        // and notification services go to the effect handler.
        val params = approvalRejectStoreParams(
            accountInfoData = AccountInfoData(accountStore.value),
            cartId = cartId,
            approvalId = approvalId,
            effectHandler = approvalRejectEffectHandler(
                travelApprovalNetwork = networkService.travelApproval,
                analyticsService = analyticsService,
                inAppNotificationService = inAppNotificationService,
                output = { event ->
                    when (event) {
                        is ApprovalRejectOutputEvent.Back -> if (event.isModified) {
                            onClose()
                        } else {
                            onBack()
                        }
                    }
                }
            )
        )
        val transform = approvalRejectStateTransform()
        return ApprovalRejectFeature(componentContext, FeatureParams(params, transform))
    }

    /**
     * Builds the approve screen. booking is the first entry of bookingInfoFlow's booking list at
     * this call, or null when that list is null or empty. featureTogglingService goes to both the
     * params and the effect handler. Back follows the same isModified rule as approvalReject. Its
     * duplicate-trip and price-change callbacks take a non-null cart id and item list, unlike
     * those in makeListServices and makeOrder.
     */
    fun approvalApprove(
        componentContext: ComponentContext,
        cartId: Long,
        approvalId: String,
        input: Flow<ApprovalApproveInputEvent>,
        onBack: () -> Unit,
        onClose: () -> Unit,
        onOpenAnnulation: (List<BookingItemPartResponse>) -> Unit,
        onShowBookingInfoBanner: (BookingInfoBanner) -> Unit,
        onOpenDuplicateTrip: (BookingStore.CheckBeforePayingFailure.TripConflicts, Long) -> Unit,
        onOpenPriceChange: (BookingResponse, List<BookingStatusResponse.Item>) -> Unit,
    ): ApprovalApproveFeature {
        val params = approvalApproveStoreParams(
            cartId = cartId,
            approvalId = approvalId,
            booking = bookingStore.bookingInfoFlow.value.booking?.firstOrNull(),
            accountInfoData = AccountInfoData(accountStore.value),
            featureTogglingService = featureTogglingService,
            effectHandler = approvalApproveEffectHandler(
                bookingStore = bookingStore,
                travelApprovalNetwork = networkService.travelApproval,
                inAppNotificationService = inAppNotificationService,
                input = input,
                analyticsService = analyticsService,
                featureTogglingService = featureTogglingService,
                output = { event ->
                    when (event) {
                        is ApprovalApproveOutputEvent.Back -> if (event.isModified) {
                            onClose()
                        } else {
                            onBack()
                        }

                        is ApprovalApproveOutputEvent.OpenAnnulation ->
                            onOpenAnnulation(event.items)

                        is ApprovalApproveOutputEvent.OpenDuplicateTrip ->
                            onOpenDuplicateTrip(event.tripConflicts, event.cartId)

                        is ApprovalApproveOutputEvent.OpenPriceChanged ->
                            onOpenPriceChange(event.cart, event.itemPriceChanged)

                        is ApprovalApproveOutputEvent.ShowBookingInfoBanner ->
                            onShowBookingInfoBanner(event.value)
                    }
                }
            )
        )
        val transform = approvalApproveStateTransform(resourceManager)
        return ApprovalApproveFeature(componentContext, FeatureParams(params, transform))
    }

    /**
     * The main screen draws the cart and order-statuses slots the caller passes in, so which child
     * components appear inside it is decided outside this class.
     */
    @Composable
    fun Render(component: Main, cart: @Composable () -> Unit, orderStatuses: @Composable () -> Unit) {
        MainUi(component, cart, orderStatuses)
    }

    @Composable
    fun Render(component: ListServices) {
        ListUi(component)
    }

    @Composable
    fun Render(component: Order) {
        OrderUi(component)
    }

    @Composable
    fun Render(component: SchemeApprove) {
        SchemeApproveUi(component)
    }

    @Composable
    fun Render(component: BidSelection) {
        BidSelectionUi(component)
    }

    @Composable
    fun Render(component: OrderStatuses) {
        OrderStatusesUi(component)
    }

    @Composable
    fun Render(component: ListEmployees) {
        ListEmployeesUi(component)
    }

    @Composable
    fun Render(component: SearchEmployees) {
        SearchEmployeesUi(component)
    }

    /**
     * SelectEmployee has one renderer per sub-screen. This one draws the employee form.
     * CompanyRender, DepartmentRender, DocumentRender, ProjectRender and NewProjectRender draw the
     * other sub-screens from the same store type.
     */
    @Composable
    fun Render(component: SelectEmployee) {
        EmployeeUi(component)
    }

    @Composable
    fun CompanyRender(component: SelectEmployee) {
        CompanyUi(component)
    }

    @Composable
    fun DepartmentRender(component: SelectEmployee) {
        DepartmentUi(component)
    }

    @Composable
    fun DocumentRender(component: SelectEmployee) {
        DocumentUi(component)
    }

    @Composable
    fun Render(component: HotelMapComponent) {
        HotelMapUi(component)
    }

    /**
     * Builds the price-change confirmation for a cart and the items whose price changed. The
     * effect handler's arguments are positional: booking network, notification service, analytics
     * service, then the output lambda. Back and Pay are handed to the caller, which decides what
     * paying does.
     */
    fun priceChanged(
        componentContext: ComponentContext,
        cart: BookingResponse,
        itemsPriceChanged: List<BookingStatusResponse.Item>,
        onBack: () -> Unit,
        onPay: () -> Unit
    ): PriceChangedFeature {
        val outputEventHandler = priceChangedEffectHandler(
            networkService.booking,
            inAppNotificationService,
            analyticsService,
            { outputEvent ->
                when (outputEvent) {
                    PriceChangedOutputEvent.Back -> onBack()
                    PriceChangedOutputEvent.Pay -> onPay()
                }
            }
        )
        val params = priceChangedStoreParams(
            cart,
            itemsPriceChanged,
            outputEventHandler
        )
        return PriceChangedFeature(
            componentContext,
            FeatureParams(
                params,
                priceChangedStateTransform(resourceManager)
            )
        )
    }

    /**
     * Builds the duplicate-trip warning; cartId may be null. The output lambda is the first
     * positional argument to the effect handler and analyticsService the second, the reverse of
     * priceChanged. There are three exits, Back, BackToOrder and Pay, each sent to its own
     * callback.
     */
    fun duplicateTrip(
        componentContext: ComponentContext,
        tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts,
        cartId: Long?,
        onBack: () -> Unit,
        onBackToOrder: () -> Unit,
        onPay: () -> Unit
    ): DuplicateTripFeature {
        val outputEventHandler = duplicateTripEffectHandler(
            { outputEvent ->
                when (outputEvent) {
                    DuplicateTripOutputEvent.Back -> onBack()
                    DuplicateTripOutputEvent.BackToOrder -> onBackToOrder()
                    DuplicateTripOutputEvent.Pay -> onPay()
                }
            },
            analyticsService
        )
        val params = duplicateTripStoreParams(
            tripConflicts,
            cartId,
            outputEventHandler
        )
        return DuplicateTripFeature(
            componentContext,
            FeatureParams(
                params,
                duplicateTripStateTransform(resourceManager)
            )
        )
    }

    @Composable
    fun ProjectRender(component: SelectEmployee) {
        ProjectUi(component)
    }

    @Composable
    fun NewProjectRender(component: SelectEmployee) {
        NewProjectUI(component)
    }

    @Composable
    fun AnalyticsRender(component: AnalyticsComponent) {
        AnalyticsUi(component)
    }

    /**
     * AnalyticSelectComponent has two renderers: this one draws the value picker, and
     * NewAnalyticRender draws the screen for adding a new value from the same store.
     */
    @Composable
    fun AnalyticSelectRender(component: AnalyticSelectComponent) {
        AnalyticSelectUi(component)
    }

    @Composable
    fun NewAnalyticRender(component: AnalyticSelectComponent) {
        NewAnalyticUi(component)
    }

    /**
     * The tag picker likewise has two renderers, this one and NewTagRender, both taking the same
     * TagsSelectComponent.
     */
    @Composable
    fun TagSelectRender(component: TagsSelectComponent) {
        TagsSelectUi(component)
    }

    @Composable
    fun NewTagRender(component: TagsSelectComponent) {
        NewTagUi(component)
    }

    @Composable
    fun Render(component: CartEditName) {
        CartEditNameUi(component)
    }

    @Composable
    fun Render(component: Details) {
        DetailsUI(component)
    }

    @Composable
    fun Render(component: TransferDetails) {
        TransferDetailsUi(component)
    }

    @Composable
    fun Render(component: CancellationInfo) {
        CancellationInfoUi(component)
    }

    @Composable
    fun Render(component: CartCancellationInfo) {
        CartCancellationInfoUi(component)
    }

    /**
     * Store for the analytic value picker. It keeps an explicit connector field and forwards
     * state, scope, dispatch and syncDispatch to it, instead of using interface delegation as most
     * stores here do.
     */
    public class AnalyticSelectComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AnalyticSelectState, AnalyticSelectMsg, AnalyticSelectViewState, AnalyticsSelectExternalMsg>,
    ) : Store<AnalyticSelectViewState, AnalyticsSelectExternalMsg> {
        // The feature state is saved under the "FEATURE_STATE" key and started lazily.
        private val delegate = KeemunComponentConnector(
            componentContext = componentContext,
            stateSerializer = AnalyticSelectState.serializer(),
            startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            stateKey = "FEATURE_STATE",
            featureParams = featureParams,
        )

        /**
         * state and scope are getters, so each read goes straight to the connector's current flow
         * and scope.
         */
        override val state: StateFlow<AnalyticSelectViewState> get() = delegate.state
        override val scope: CoroutineScope get() = delegate.scope

        override fun dispatch(msg: AnalyticsSelectExternalMsg) {
            delegate.dispatch(msg)
        }

        /**
         * syncDispatch is the suspending form of dispatch. Both only forward the message to the
         * connector.
         */
        override suspend fun syncDispatch(msg: AnalyticsSelectExternalMsg) {
            delegate.syncDispatch(msg)
        }

        /**
         * Its only output is UpdateCurrentAnalytic. makeAnalyticSelectComponent copies its three
         * fields into AnalyticsComponent.InputEvent.UpdateAnalyticValue.
         */
        sealed class OutputEvent {
            /**
             * newValue and currentValue are nullable Longs, carried unchanged into the analytics
             * store's input event.
             */
            data class UpdateCurrentAnalytic(
                val analytic: AnalyticsItem,
                val newValue: Long?,
                val currentValue: Long?,
            ) : OutputEvent()
        }
    }

    /**
     * Store for a service's analytics and tags. It has the same forwarding shape as
     * AnalyticSelectComponent, saving its state with a serializer under FEATURE_STATE and passing
     * the Lazily start option.
     */
    public class AnalyticsComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AnalyticsState, AnalyticsMsg, AnalyticsViewState, AnalyticsExternalMsg>,
    ) : Store<AnalyticsViewState, AnalyticsExternalMsg> {
        private val delegate = KeemunComponentConnector(
            componentContext = componentContext,
            stateSerializer = AnalyticsState.serializer(),
            startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            stateKey = "FEATURE_STATE",
            featureParams = featureParams,
        )

        override val state: StateFlow<AnalyticsViewState> get() = delegate.state
        override val scope: CoroutineScope get() = delegate.scope

        override fun dispatch(msg: AnalyticsExternalMsg) {
            delegate.dispatch(msg)
        }

        override suspend fun syncDispatch(msg: AnalyticsExternalMsg) {
            delegate.syncDispatch(msg)
        }

        /**
         * These events reach this store through analyticsInput: value changes from the analytic
         * picker and tag changes from the tag picker.
         */
        sealed class InputEvent {
            data class UpdateAnalyticValue(
                val analytic: AnalyticsItem,
                val newValue: Long?,
                val currentValue: Long?,
            ) : InputEvent()

            /**
             * newTags is the list from TagsSelectComponent's UpdateCurrentTags, passed on
             * unchanged.
             */
            data class UpdateTags(
                val newTags: List<TagDto>,
            ) : InputEvent()
        }
    }

    /**
     * Store for the approve screen. It uses an explicit connector field with a serializer under
     * FEATURE_STATE and draws itself through its own Render method.
     */
    public class ApprovalApproveFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ApprovalApproveState, ApprovalApproveMsg, ApprovalApproveViewState, ApprovalApproveExternalMsg>,
    ) : Store<ApprovalApproveViewState, ApprovalApproveExternalMsg> {
        private val delegate = KeemunComponentConnector(
            componentContext = componentContext,
            stateSerializer = ApprovalApproveState.serializer(),
            startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            stateKey = "FEATURE_STATE",
            featureParams = featureParams,
        )

        @Composable
        public fun Render() {
            ApprovalApproveUi(store = this)
        }

        override val state: StateFlow<ApprovalApproveViewState> get() = delegate.state
        override val scope: CoroutineScope get() = delegate.scope

        override fun dispatch(msg: ApprovalApproveExternalMsg) {
            delegate.dispatch(msg)
        }

        override suspend fun syncDispatch(msg: ApprovalApproveExternalMsg) {
            delegate.syncDispatch(msg)
        }
    }

    /**
     * Store for the approver's cart view. It forwards to an explicit connector like
     * ApprovalApproveFeature and also renders itself.
     */
    public class ApprovalRecipientFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ApprovalRecipientState, ApprovalRecipientMsg, ApprovalRecipientViewState, ApprovalRecipientExternalMsg>,
    ) : Store<ApprovalRecipientViewState, ApprovalRecipientExternalMsg> {
        // This feature keeps no saved state, so no serializer is passed.
        private val delegate = KeemunComponentConnector(
            componentContext = componentContext,
            startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            featureParams = featureParams,
        )

        @Composable
        public fun Render() {
            ApprovalRecipientUi(store = this)
        }

        override val state: StateFlow<ApprovalRecipientViewState> get() = delegate.state
        override val scope: CoroutineScope get() = delegate.scope

        override fun dispatch(msg: ApprovalRecipientExternalMsg) {
            delegate.dispatch(msg)
        }

        override suspend fun syncDispatch(msg: ApprovalRecipientExternalMsg) {
            delegate.syncDispatch(msg)
        }
    }

    /**
     * Uses interface delegation: every Store member comes from the connector built in the
     * supertype list. This class adds only Render, and its state is saved under FEATURE_STATE.
     */
    class ApprovalRejectFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ApprovalRejectState, ApprovalRejectMsg, ApprovalRejectViewState, ApprovalRejectExternalMsg>,
    ) : Store<ApprovalRejectViewState, ApprovalRejectExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = ApprovalRejectState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() {
            ApprovalRejectUi(this)
        }
    }

    /**
     * Store for the bid picker, saved under FEATURE_STATE. makeBidSelection maps its OutputEvent.
     */
    class BidSelection(
        componentContext: ComponentContext,
        featureParams: FeatureParams<BidSelectionState, BidSelectionMsg, BidSelectionViewState, BidSelectionExternalMsg>,
    ) : Store<BidSelectionViewState, BidSelectionExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = BidSelectionState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        sealed class OutputEvent {
            /**
             * Both fields pass unchanged into ListServices.InputEvent.BidSelected.
             */
            data class SaveBid(val selectedBid: ApprovalRequest, val violation: TravelApprovalValidateResponse) : OutputEvent()
            data object Close : OutputEvent()
        }
    }

    /**
     * Store with no serialized state. makeCancellationInfo handles its two outputs.
     */
    class CancellationInfo(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CancellationInfoState, CancellationInfoMsg, CancellationInfoViewState, CancellationInfoExternalMsg>,
    ) : Store<CancellationInfoViewState, CancellationInfoExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        sealed class OutputEvent {
            data object Close : OutputEvent()
            data class OpenLink(val link: String) : OutputEvent()
        }
    }

    /**
     * Store for the cart-wide cancellation summary, with no serialized state. Its service-level
     * event opens the per-item cancellation screen through makeCartCancellationInfo.
     */
    class CartCancellationInfo(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CartCancellationInfoState, CartCancellationInfoMsg, CartCancellationInfoViewState, CartCancellationInfoExternalMsg>,
    ) : Store<CartCancellationInfoViewState, CartCancellationInfoExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        sealed class OutputEvent {
            data class OpenCancellationServiceInfo(
                val needRequest: Boolean,
                val additionalText: String?,
                val item: BookingItemPartResponse
            ) : OutputEvent()
            data object Close : OutputEvent()
        }
    }

    /**
     * Store for one item's details, with no serialized state. InputEvent arrives through
     * detailsInput, and makeDetails routes OutputEvent.
     */
    class Details(
        componentContext: ComponentContext,
        featureParams: FeatureParams<BookingDetailsState, BookingDetailsMsg, BookingDetailsViewState, BookingDetailsExternalMsg>
    ) : Store<BookingDetailsViewState, BookingDetailsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        sealed class InputEvent {
            /**
             * Wraps the same body type that TransferDetails emits, so makeTransferDetails forwards
             * it without conversion.
             */
            data class UpdateTransferDetails(
                val data: BookingTransferUpdateBody
            ) : InputEvent()
        }

        sealed class OutputEvent {
            data object Close : OutputEvent()

            // Транспорт
            data class OpenDetailsSelection(
                val transfer: TransferService?,
                val bookId: String,
                val itemId: Long,
                val cartId: Long,
                val readOnly: Boolean
            ) : OutputEvent()

            data class OpenAnalyticsSelection(
                val service: BookingItemPartResponse,
                val analytics: List<AnalyticsItem>,
                val initialAnalytics: List<Long>,
                val tags: List<TagDto>
            ) : OutputEvent()

            /**
             * text defaults to null and needRequest to true. OpenCancellationInfo(item) therefore
             * reaches onOpenCancellationInfo with text null and needRequest true.
             */
            data class OpenCancellationInfo(
                val item: BookingItemPartResponse,
                val text: String? = null,
                val needRequest: Boolean = true
            ) : OutputEvent()

            data class OpenEmployeeSelection(
                val item: BookingItemPartResponse,
                val readOnly: Boolean,
            ) : OutputEvent()

            data object SuccessfulDeletion : OutputEvent()
            data object UpdateCart : OutputEvent()
            data object OpenTransfer : OutputEvent()
            /**
             * Longitude comes first in this constructor. Code that builds it positionally must
             * follow that order, or the coordinates are swapped before they reach the map
             * callback.
             */
            data class OpenMap(
                val longitude: Double,
                val latitude: Double,
            ) : OutputEvent()

            /**
             * Same field order as OpenMap, longitude first; makeDetails reads both fields by name.
             */
            data class OpenMapScreen(
                val longitude: Double,
                val latitude: Double,
            ) : OutputEvent()

            /**
             * makeDetails sends this message to inAppNotificationService; no navigation happens.
             */
            data class SendNotification(val message: InAppNotificationService.Message) : OutputEvent()

            /**
             * Forwarded with the same field order to onOpenTravelPolicy.
             */
            data class OpenTravelPolicyReason(
                val travelPolicyErrors: Map<String, String>,
                val itemId: Long,
                val reason: String,
            ) : OutputEvent()

            /**
             * hotelId is an Int, unlike the Long ids elsewhere, and hotelInfo may be null.
             */
            data class OpenHotelInfo(
                val hotelId: Int,
                val hotelInfo: HotelStaticInfoResponse?,
                val title: String,
            ) : OutputEvent()
        }
    }

    /**
     * Store for renaming a cart, with no serialized state.
     */
    class CartEditName(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CartEditNameState, CartEditNameMsg, CartEditNameViewState, CartEditNameExternalMsg>
    ) : Store<CartEditNameViewState, CartEditNameExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        sealed class OutputEvent {
            data object Close : OutputEvent()
            /**
             * newName goes to the list store as ChangeName through listInput.
             */
            data class ChangedName(val newName: String) : OutputEvent()
        }
    }

    /**
     * The connector gets only positional context and params, so no serializer, key or start option
     * is set for this store.
     */
    class HotelMapComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<HotelMapState, HotelMapMsg, HotelMapViewState, HotelMapExternalMsg>,
    ) : Store<HotelMapViewState, HotelMapExternalMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
    ) {

        sealed class OutputEvent {
            data object Close : OutputEvent()
        }
    }

    /**
     * The external message type is DuplicateTripMsg itself, the same type given as the store's
     * internal message type. Messages dispatched from outside are therefore of the same type as
     * internal ones.
     */
    class DuplicateTripFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<DuplicateTripState, DuplicateTripMsg, DuplicateTripViewState, DuplicateTripMsg>,
    ) : Store<DuplicateTripViewState, DuplicateTripMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
    ) {

        @Composable
        fun Render() {
            DuplicateTripUi(this)
        }
    }

    /**
     * Has no body: all behaviour comes from the connector and the params built in
     * makeListEmployees.
     */
    public class ListEmployees public constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ListEmployeesState, ListEmployeesMsg, ListEmployeesViewState, ListEmployeesExternalMsg>,
    ) : Store<ListEmployeesViewState, ListEmployeesExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams
    )

    /**
     * Store for the cart list. Its nested InputEvent is the element type of listInput.
     */
    public class ListServices public constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ListState, ListMsg, ListViewState, ListExternalMsg>,
    ) : Store<ListViewState, ListExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams
    ) {
        /**
         * Events the list store reads from listInput. In this class, BidSelected comes from bid
         * selection, ApprovePosted and StartPayment from scheme approve, ChangeName from the name
         * editor, UpdateCart from the analytics screen, and ClearAllService from main.
         */
        public sealed class InputEvent {
            public data class BidSelected(
                val selectedBid: ApprovalRequest,
                val violation: TravelApprovalValidateResponse
            ) : InputEvent()

            public data object Pay : InputEvent()

            /**
             * cartId is the Long that schemeApproveEffectHandler passes to its onApprove callback.
             */
            public data class ApprovePosted(val cartId: Long) : InputEvent()

            public data class ChangeName(val newName: String) : InputEvent()

            public data object StartPayment : InputEvent()

            public data object UpdateCart : InputEvent()

            public data object ClearAllService : InputEvent()

            public data object ResumePayment : InputEvent()

            public data object CancelPayment : InputEvent()
        }
    }

    /**
     * Store for the main screen, which hosts the cart and order-statuses slots in its renderer.
     */
    public class Main public constructor(
        componentContext: ComponentContext,
        featureParams:  FeatureParams<MainState, MainMsg, MainViewState, MainExternalMsg>,
    ) : Store<MainViewState, MainExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Element type of mainInput. ChangedBookingStatus is emitted when the list store reports a
         * change in progress.
         */
        public sealed class InputEvent {
            public data class ChangedBookingStatus(val isProgress: Boolean) : InputEvent()

        }
    }

    /**
     * Store for one order. Its input flow is supplied to makeOrder and is not held by this class.
     */
    public class Order public constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<OrderState, OrderMsg, OrderViewState, OrderExternalMsg>,
    ) : Store<OrderViewState, OrderExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    )

    public class OrderStatuses public constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<OrderStatusesState, OrderStatusesMsg, OrderStatusesViewState, ExternalMsg>,
    ) : Store<OrderStatusesViewState, ExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    )

    /**
     * The connector gets positional arguments only. Render draws PriceChangedUi with this store.
     */
    public class PriceChangedFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<PriceChangedState, PriceChangedMsg, PriceChangedViewState, PriceChangedExternalMsg>,
    ) : Store<PriceChangedViewState, PriceChangedExternalMsg> by KeemunComponentConnector(componentContext, featureParams) {

        @Composable
        public fun Render(): Unit = PriceChangedUi(store = this)
    }

    /**
     * Built with only context and params, like HotelMapComponent, so the connector's defaults
     * apply.
     */
    public class SchemeApprove(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SchemeApproveState, SchemeApproveMsg, SchemeApprovalViewState, SchemeApproveExternalMsg>,
    ) : Store<SchemeApprovalViewState, SchemeApproveExternalMsg> by KeemunComponentConnector(componentContext, featureParams)

    /**
     * Also built with only context and params. Selection results leave through
     * makeSearchEmployees' output handler.
     */
    public class SearchEmployees(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchEmployeesState, SearchEmployeesMsg, SearchEmployeesViewState, SearchEmployeesExternalMsg>,
    ) : Store<SearchEmployeesViewState, SearchEmployeesExternalMsg> by KeemunComponentConnector(componentContext, featureParams)

    // State is saved across recreation via its serializer.
    public class SelectEmployee(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SelectEmployeeState, SelectEmployeeMsg, SelectEmployeeViewState, SelectEmployeeExternalMsg>,
    ) : Store<SelectEmployeeViewState, SelectEmployeeExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = SelectEmployeeState.serializer(),
        featureParams = featureParams,
    )


    /**
     * Saved through its serializer, with no explicit key or start option. TagSelectRender and
     * NewTagRender both draw it.
     */
    public class TagsSelectComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TagsSelectState, TagsSelectMsg, TagsSelectViewState, TagsSelectExternalMsg>,
    ) : Store<TagsSelectViewState, TagsSelectExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = TagsSelectState.serializer(),
        featureParams = featureParams,
    ) {

        public sealed class OutputEvent {
            /**
             * selectedTags becomes AnalyticsComponent.InputEvent.UpdateTags in
             * makeTagsSelectComponent.
             */
            public data class UpdateCurrentTags(val selectedTags: List<TagDto>) : OutputEvent()
        }
    }

    /**
     * Saved through its serializer. makeTransferDetails handles its outputs.
     */
    public class TransferDetails(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TransferDetailsState, TransferDetailsMsg, TransferDetailsViewState, TransferDetailsExternalMsg>,
    ) : Store<TransferDetailsViewState, TransferDetailsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = TransferDetailsState.serializer(),
        featureParams = featureParams,
    ) {

        public sealed class OutputEvent {

            public data object Close : OutputEvent()

            public data class SendNotification(val message: InAppNotificationService.Message) : OutputEvent()

            /**
             * Leads to a booking store refresh and does not involve detailsInput.
             */
            public data object UpdateCartData : OutputEvent()

            /**
             * Forwarded as Details.InputEvent.UpdateTransferDetails with the same body.
             */
            public data class UpdateTransferDetails(val data: BookingTransferUpdateBody) : OutputEvent()
        }
    }
}
