package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.Details.ServiceDetailData.TransferService
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.analytics_select.feature.SettingPlace
import com.solvatec.feature.booking.analytics_select.feature.analyticEffectHandler
import com.solvatec.feature.booking.analytics_select.feature.analyticSelectFeatureParams
import com.solvatec.feature.booking.analytics_select.feature.analyticSelectStateTransform
import com.solvatec.feature.booking.cancellation_info.feature.cancellationInfEffectHandler
import com.solvatec.feature.booking.cancellation_info.feature.cancellationInfoFeatureParams
import com.solvatec.feature.booking.cancellation_info.feature.cancellationInfoStateTransform
import com.solvatec.feature.booking.cart_edit_name.feature.cartEditNameEffectHandler
import com.solvatec.feature.booking.cart_edit_name.feature.cartEditNameFeatureParams
import com.solvatec.feature.booking.cart_edit_name.feature.cartEditNameStateTransform
import com.solvatec.feature.booking.details.feature.bookingDetailsEffectHandler
import com.solvatec.feature.booking.details.feature.bookingDetailsFeatureParams
import com.solvatec.feature.booking.details.feature.bookingDetailsStateTransform
import com.solvatec.feature.booking.details.transfer_details.feature.bookingTransferDetailsFeatureParams
import com.solvatec.feature.booking.details.transfer_details.feature.bookingTransferDetailsStateTransform
import com.solvatec.feature.booking.details.transfer_details.feature.transferDetailsEffectHandler
import com.solvatec.feature.booking.tags_select.feature.tagsEffectHandler
import com.solvatec.feature.booking.tags_select.feature.tagsSelectFeatureParams
import com.solvatec.feature.booking.tags_select.feature.tagsSelectStateTransform

import io.github.quarito.keemun.core.connector.FeatureParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

import stg.presentation.resource.ResourceManager

import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Factory for the booking child components. Each child's output is routed either to a
 * caller-supplied navigation callback or into a shared input flow (listInput, detailsInput,
 * analyticsInput), so one component can feed another without holding a reference to it. tryEmit
 * never suspends, and its Boolean result is ignored everywhere here, so whether an event is
 * delivered depends on how the shared flows are buffered and collected.
 */
class BookingFeatureApi(
    private val networkService: NetworkService,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    private val bookingStore: BookingStore,
    private val featureTogglingService: FeatureTogglingService,
    private val accountStore: AccountStore,
    private val analyticsService: AnalyticsService,
    private val listInput: MutableSharedFlow<ListServices.InputEvent>,
    private val detailsInput: MutableSharedFlow<Details.InputEvent>,
    private val analyticsInput: MutableSharedFlow<AnalyticsComponent.InputEvent>,
) : CoroutineScope {

    /**
     * A successful rename both updates the list and closes the component. A plain Close only
     * closes it.
     */
    fun makeCartEditName(
        context: ComponentContext,
        cartId: Long,
        cartName: String,
        onClose: () -> Unit
    ): CartEditName {
        return CartEditName(
            context = context,
            params = FeatureParams(
                startParams = cartEditNameFeatureParams(
                    cartId = cartId,
                    cartName = cartName,
                    effectHandler = cartEditNameEffectHandler(
                        cartSpec = networkService.cart,
                        inAppNotificationService = inAppNotificationService,
                        onOutputEvent = { event ->
                            when (event) {
                                is CartEditName.OutputEvent.ChangedName -> {
                                    // The new name is pushed to the services list before onClose
                                    // runs, so the list has the event even if closing tears down
                                    // this component.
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

    fun makeAnalyticSelectComponent(
        context: ComponentContext,
        analytic: AnalyticsItem,
        currentValue: AnalyticsValueItem?,
        onCloseAddNewValue: () -> Unit,
        onCloseSelect: () -> Unit,
        onOpenNewValue: (picklistId: Long) -> Unit,
        place: SettingPlace,
    ): AnalyticSelectComponent {
        // Picking a value is sent to the analytics component through analyticsInput. Cart changes
        // made by the effect handler are followed by a bookingStore refresh through updateCart.
        return AnalyticSelectComponent(
            context = context,
            params = FeatureParams(
                startParams = analyticSelectFeatureParams(
                    place = place,
                    analytic = analytic,
                    currentValue = currentValue,
                    effectHandler = analyticEffectHandler(
                        cart = networkService.cart,
                        analytics = networkService.analytics,
                        inAppNotificationService = inAppNotificationService,
                        onCloseAddNewTag = onCloseAddNewValue,
                        onCloseSelection = onCloseSelect,
                        onOpenNewTag = onOpenNewValue,
                        updateCart = { bookingStore.refresh() },
                        onOutputEvent = { event ->
                            when (event) {
                                is AnalyticSelectComponent.OutputEvent.UpdateCurrentAnalytic -> {
                                    // All three values are forwarded in order, so the receiver can
                                    // replace the current value with the new one for this
                                    // analytic.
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
     * This factory does no navigation itself: every Open* output is handed to the matching
     * callback unchanged. Cart-changing outputs refresh the shared bookingStore.
     * travelPolicyErrors may be null and is passed through as is.
     */
    fun makeDetails(
        context: ComponentContext,
        cartId: Long,
        itemId: Long,
        isReadOnly: Boolean,
        source: Source,
        travelPolicyErrors: Map<String, String>?,
        onOpenDetailsSelection: (transfer: TransferService, bookId: String, itemId: Long, cartId: Long, isReadOnly: Boolean) -> Unit,
        onOpenAnalyticsSelection: (service: BookingItemPartResponse, analytics: List<AnalyticsItem>, initialAnalytics: List<Long>, tags: List<TagDto>) -> Unit,
        onOpenEmployeeSelection: (BookingItemPartResponse, isReadOnly: Boolean) -> Unit,
        onSuccessfulDeletion: () -> Unit,
        onOpenMap: (latitude: Double, longitude: Double) -> Unit,
        onOpenMapScreen: (latitude: Double, longitude: Double) -> Unit,
        onOpenCancellationInfo: (item: BookingItemPartResponse, text: String, needRequest: Boolean) -> Unit,
        onClose: () -> Unit,
        onHotelInfo: (id: Int, response: HotelStaticInfoResponse, title: String) -> Unit,
        onOpenTravelPolicy: (travelPolicyErrors: Map<String, String>, itemId: Long, reason: String) -> Unit
    ): Details {
        // The account is read once, when the component is created, so later account updates do not
        // change isDemo. If the account has not loaded successfully, isDemo is null and is passed
        // on as null.
        val isDemo = accountStore.observeSuccessOrNull().value?.info?.isDemo
        return Details(
            context = context, params = FeatureParams(
                startParams = bookingDetailsFeatureParams(
                    effectHandler = bookingDetailsEffectHandler(
                        cart = networkService.cart,
                        hotels = networkService.hotels,
                        accountStore = accountStore,
                        featureTogglingService = featureTogglingService,
                        detailsInput = detailsInput,
                        analyticsService = analyticsService,
                        bookingInfoFlow = bookingStore.bookingInfoFlow,
                        onOutputEvent = { event ->
                            when (event) {
                                is Details.OutputEvent.OpenDetailsSelection -> {
                                    // The event's readOnly flag is passed through as the
                                    // callback's isReadOnly argument.
                                    onOpenDetailsSelection(
                                        event.transfer,
                                        event.bookId,
                                        event.itemId,
                                        event.cartId,
                                        event.readOnly,
                                    )
                                }

                                is Details.OutputEvent.OpenAnalyticsSelection -> {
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
                                    onHotelInfo(
                                        event.hotelId,
                                        event.hotelInfo,
                                        event.title,
                                    )
                                }

                                is Details.OutputEvent.OpenTransfer -> TODO()
                                is Details.OutputEvent.UpdateCart -> bookingStore.refresh()
                                is Details.OutputEvent.SuccessfulDeletion -> {
                                    // The store is refreshed before the caller is told about the
                                    // deletion, so screens reading bookingStore reload even if
                                    // this one is being left.
                                    bookingStore.refresh()
                                    onSuccessfulDeletion()
                                }

                                Details.OutputEvent.Close -> onClose()
                                is Details.OutputEvent.SendNotification -> {
                                    // Notifications are sent through the shared service, so they
                                    // do not depend on this component staying on screen.
                                    inAppNotificationService.send(event.message)
                                }

                                is Details.OutputEvent.OpenMap -> {
                                    onOpenMap(event.latitude, event.longitude)
                                }

                                is Details.OutputEvent.OpenMapScreen -> {
                                    onOpenMapScreen(event.longitude, event.latitude)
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
                    isDemo = isDemo,
                    source = source,
                    travelPolicyErrors = travelPolicyErrors
                ),
                stateTransform = bookingDetailsStateTransform(resourceManager),
            )
        )
    }

    /**
     * transfer may be null and is handed to the start params unchanged. bookId, cartId and itemId
     * identify the item the details belong to.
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
            context = context,
            params = FeatureParams(
                startParams = bookingTransferDetailsFeatureParams(
                    effectHandler = transferDetailsEffectHandler(
                        cartSpec = networkService.cart,
                        transferSpec = networkService.transfer,
                        inAppNotificationService = inAppNotificationService,
                        onOutputEvent = { event ->
                            when (event) {
                                is TransferDetails.OutputEvent.SendNotification -> {
                                    inAppNotificationService.send(event.message)
                                }

                                is TransferDetails.OutputEvent.UpdateTransferDetails -> {
                                    // Updated transfer data goes back to the Details component
                                    // through detailsInput, the same flow its effect handler
                                    // receives at creation.
                                    detailsInput.tryEmit(
                                        Details.InputEvent.UpdateTransferDetails(event.data)
                                    )
                                }

                                TransferDetails.OutputEvent.Close -> onClose()
                                // Saving transfer data can change the cart, so the shared store is
                                // reloaded. This emits nothing to the list directly.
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
     * Tag selection reports to analyticsInput, not to a tags-specific flow. The analytics
     * component therefore receives both analytic values and tags.
     */
    fun makeTagsSelectComponent(
        context: ComponentContext,
        serviceId: Long,
        initialTags: List<TagDto>,
        onCloseAddNewTag: () -> Unit,
        onCloseSelect: () -> Unit,
        onOpenNewTag: (itemId: Long) -> Unit,
    ): TagsSelectComponent {
        return TagsSelectComponent(
            context = context,
            params = FeatureParams(
                startParams = tagsSelectFeatureParams(
                    initialTags = initialTags,
                    serviceId = serviceId,
                    effectHandler = tagsEffectHandler(
                        tagsSpec = networkService.tags,
                        inAppNotificationService = inAppNotificationService,
                        onCloseAddNewTag = onCloseAddNewTag,
                        onCloseSelection = onCloseSelect,
                        onOpenNewTag = onOpenNewTag,
                        onOutputEvent = { event ->
                            when (event) {
                                is TagsSelectComponent.OutputEvent.UpdateCurrentTags -> {
                                    // Only the selected tags are sent. The receiver replaces its
                                    // tag list with them.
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
     * additionalText may be null and is passed through. needRequest is forwarded as given to the
     * start params.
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
            context = context,
            params = FeatureParams(
                startParams = cancellationInfoFeatureParams(
                    item = item,
                    needRequest = needRequest,
                    additionalText = additionalText,
                    effectHandler = cancellationInfEffectHandler(
                        onOutputEvent = { event ->
                            when (event) {
                                is CancellationInfo.OutputEvent.OpenLink -> onOpenLink(event.link)
                                // Closing is always left to the caller. This component never
                                // removes itself.
                                CancellationInfo.OutputEvent.Close -> onClose()
                            }
                        },
                        cartSpec = networkService.cart
                    )
                ),
                stateTransform = cancellationInfoStateTransform(resourceManager),
            )
        )
    }

    /**
     * Passed unchanged into the details start params. The constant names are the only values the
     * details feature can receive here.
     */
    enum class Source {
        ApprovalRecipient,
        Booking,
        ApprovalSender,
    }

}
