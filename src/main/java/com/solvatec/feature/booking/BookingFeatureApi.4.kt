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
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.core.presentation.store.valueSuccessOrNull
import com.solvatec.feature.booking.about_hotel.feature.hotelMapEffectHandler
import com.solvatec.feature.booking.about_hotel.feature.hotelMapFeatureParams
import com.solvatec.feature.booking.about_hotel.feature.hotelMapStateTransform
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveInputEvent
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveOutputEvent
import com.solvatec.feature.booking.approval.approve.store.approvalApproveEffectHandler
import com.solvatec.feature.booking.approval.approve.store.approvalApproveStateTransform
import com.solvatec.feature.booking.approval.approve.store.approvalApproveStoreParams
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInputEvent
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientOutputEvent
import com.solvatec.feature.booking.approval.recipient.store.approvalRecipientEffectHandler
import com.solvatec.feature.booking.approval.recipient.store.approvalRecipientStateTransform
import com.solvatec.feature.booking.approval.recipient.store.approvalRecipientStoreParams
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectOutputEvent
import com.solvatec.feature.booking.approval.reject.store.approvalRejectEffectHandler
import com.solvatec.feature.booking.approval.reject.store.approvalRejectStateTransform
import com.solvatec.feature.booking.approval.reject.store.approvalRejectStoreParams
import com.solvatec.feature.booking.bidselection.feature.bidSelectionEffectHandler
import com.solvatec.feature.booking.bidselection.feature.bidSelectionStateTransform
import com.solvatec.feature.booking.bidselection.feature.bidSelectionStoreParams
import com.solvatec.feature.booking.cartcancellationinfo.feature.cartCancellationInfoEffectHandler
import com.solvatec.feature.booking.cartcancellationinfo.feature.cartCancellationInfoStateTransform
import com.solvatec.feature.booking.cartcancellationinfo.feature.cartCancellationInfoStoreParams

import io.github.quarito.keemun.core.connector.FeatureParams

import kotlin.collections.firstOrNull

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import stg.presentation.resource.ResourceManager

import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

/**
 * Factory for the booking sub-features. Each call builds fresh store params and a fresh state
 * transform, and maps the feature's output events onto the caller's callbacks, so screens do not
 * share store state.
 */
class BookingFeatureApi(
    private val networkService: NetworkService,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    private val bookingStore: BookingStore,
    private val featureTogglingService: FeatureTogglingService,
    private val accountStore: AccountStore,
    private val analyticsService: AnalyticsService,
    // Input events for the list feature, e.g. the bid chosen in bid selection
    private val listInput: MutableSharedFlow<ListServices.InputEvent>,
) : CoroutineScope {

    /**
     * Coordinates, icon and the location-fix flag go straight into the store params. The only
     * output event is Close, which is routed to onClose.
     */
    fun makeHotelMap(
        context: ComponentContext,
        latitude: Double,
        longitude: Double,
        iconId: Int,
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
        // FeatureParams pairs the store params with the transform that turns store state into what
        // the component renders.
        return HotelMapComponent(context, params = FeatureParams(params, transform))
    }

    fun makeCartCancellationInfo(
        context: ComponentContext,
        items: List<BookingItemPartResponse>,
        onClose: () -> Unit,
        onOpenCancellationInfo: (BookingItemPartResponse, Boolean, String) -> Unit,
    ): CartCancellationInfo {
        // The items are handed over unchanged, so an empty list reaches the feature as empty.
        val params = cartCancellationInfoStoreParams(
            items = items,
            effectHandler = cartCancellationInfoEffectHandler { event ->
                when (event) {
                    // Opening cancellation info does not close this screen. Only Close calls
                    // onClose.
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
        // The transform gets the ResourceManager so it can resolve display text while mapping
        // state.
        val transform = cartCancellationInfoStateTransform(resourceManager)
        return CartCancellationInfo(
            context,
            params = FeatureParams(params, transform)
        )
    }

    /**
     * selectedId may be null when no bid was chosen yet. It is passed to the store as is.
     */
    fun makeBidSelection(
        context: ComponentContext,
        onClose: () -> Unit,
        cartId: Long,
        selectedId: Long?,
        travelApprovalResponse: TravelApprovalResponse,
    ): BidSelection {
        // The travel approval service is read once and handed to the effect handler, which makes
        // the network calls for this feature.
        val travelApprovalNetworkService = networkService.travelApproval
        val params = bidSelectionStoreParams(
            effectHandler = bidSelectionEffectHandler(
                analyticsService = analyticsService,
                onNavEvent = { event ->
                    when (event) {
                        BidSelection.OutputEvent.Close -> onClose()
                        is BidSelection.OutputEvent.SaveBid -> {
                            // tryEmit never suspends, so this can run inside a non-suspending
                            // navigation callback. Whether the bid reaches the list feature
                            // depends on how listInput was configured (subscribers, buffer,
                            // replay), not on this call.
                            listInput.tryEmit(
                                ListServices.InputEvent.BidSelected(
                                    bidSelection = event.selectedBid,
                                    violation = event.violation,
                                )
                            )
                            // The bid is emitted before the screen closes, so the list feature
                            // gets the selection before the caller tears down bid selection.
                            onClose()
                        }
                    }
                },
                travelApprovalNetworkService = travelApprovalNetworkService,
            ),
            cartId = cartId,
            selectedId = selectedId,
            travelApprovalResponse = travelApprovalResponse
        )
        val transform = bidSelectionStateTransform(resourceManager)
        return BidSelection(
            context,
            params = FeatureParams(params, transform)
        )
    }

    fun approvalRecipient(
        componentContext: ComponentContext,
        cartId: String,
        onBack: (isCartModified: Boolean) -> Unit,
        onOpenService: (cartId: Long, itemId: Long, travelPolicyViolations: Map<String, String>) -> Unit,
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
        // cartId stays a String here, while the other approval screens and the callbacks take Long
        // ids that come from the output events.
        val params = approvalRecipientStoreParams(
            cartId = cartId,
            email = accountStore.valueSuccessOrNull()?.info?.email,
            accountInfoBookingRequirement = AccountInfoData(accountStore.value),
            effectHandler = approvalRecipientEffectHandler(
                bookingStore = bookingStore,
                cartRepository = networkService.cart,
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

                    // OpenTravelChat is matched without "is" because it is a single object
                    // carrying no data.
                    ApprovalRecipientOutputEvent.OpenTravelChat ->
                        onOpenTravelChat()
                }
            },
        )
        val transform = approvalRecipientStateTransform(resourceManager)
        val featureParams = FeatureParams(params, transform)
        // The recipient screen reacts to outside events through the input flow given to its effect
        // handler, and the caller owns that flow.
        return ApprovalRecipientFeature(componentContext, featureParams)
    }

    fun approvalReject(
        componentContext: ComponentContext,
        cartId: Long,
        approvalId: String,
        onBack: () -> Unit,
        onClose: () -> Unit,
    ): ApprovalRejectFeature {
        val params = approvalRejectStoreParams(
            accountInfoBookingRequirement = AccountInfoData(accountStore.value),
            cartId = cartId,
            approvalId = approvalId,
            effectHandler = approvalRejectEffectHandler(
                travelApprovalNetworkService = networkService.travelApproval,
                analyticsService = analyticsService,
                inAppNotificationService = inAppNotificationService,
                onNavEvent = { event ->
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
        val featureParams = FeatureParams(params, transform)
        return ApprovalRejectFeature(componentContext, featureParams)
    }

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
            cart = bookingStore.bookingInfoFlow.value.booking?.firstOrNull(),
            accountInfoBookingRequirement = AccountInfoData(accountStore.value),
            featureTogglingService = featureTogglingService,
            effectHandler = approvalApproveEffectHandler(
                bookingStore = bookingStore,
                travelApprovalNetworkService = networkService.travelApproval,
                inAppNotificationService = inAppNotificationService,
                input = input,
                analyticsService = analyticsService,
                featureTogglingService = featureTogglingService,
                onNavEvent = { event ->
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
        val featureParams = FeatureParams(params, transform)
        return ApprovalApproveFeature(componentContext, featureParams)
    }
}
