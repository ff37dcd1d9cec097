/*
 * Turns messages from the booking approval-recipient screen into a new state plus a set of
 * effects, through two pure update functions. External messages come from user actions; most look
 * up an item in the loaded booking held by fetchOperation and emit output events or analytics.
 * Internal messages fold results back into state: fetch operations, removal outcomes, projects,
 * feature flags, the account email and banners. Removal runs in order: RemoveService marks
 * removeServiceByIdOperation Preparing and emits RemoveServiceById, then CompleteRemoveServiceById
 * either emits FetchBooking or shows an error. Approve and Reject only open a screen once
 * ChangeAccountInfo has set userEmail and a pending approval matches it.
 */
package com.solvatec.feature.booking.approval.recipient.store

import androidx.annotation.StringRes
import com.solvatec.core.in_app_notification.InAppNotificationService.Message
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse.Type
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse.Status.WAITING_APPROVE
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isCompleted
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent.ApprovedPressed
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent.DeleteServicePressed
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent.EditedServicePressed
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent.Id
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent.RejectPressed
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientEffect.FetchBooking
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientEffect.RefreshBooking
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientEffect.RemoveServiceById
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientEffect.SendAnalytics
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientEffect.SendNotification
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientEffect.SendOutputEvent
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.Approve
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.Close
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.CloseBookingBanner
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.OpenAddAnalytics
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.OpenService
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.OpenServiceAnalytics
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.OpenServiceEmployees
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.OpenServiceTripDetail
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.OpenTravelChat
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.OpenTravelViolation
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.ProcessAnalytic
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.Refresh
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.Reject
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg.RemoveService
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInternalMsg.ChangeAccountInfo
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInternalMsg.ChangeFeatureFlags
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInternalMsg.ChangeFetch
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInternalMsg.CompleteRemoveServiceById
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInternalMsg.ShowBookingInfoBanner
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientInternalMsg.UpdateProjects
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Handles user-initiated messages. State changes only for Refresh, for a RemoveService that finds
 * its item, and for CloseBookingBanner; every other branch returns the state unchanged with some
 * effects.
 */
internal val approvalRecipientExternalUpdate = Update<ApprovalRecipientState, ApprovalRecipientExternalMsg, ApprovalRecipientEffect> { msg, state ->
    when (msg) {
        Refresh -> {
            // A non-null refreshOperation tells ChangeFetch to keep the currently loaded
            // fetchOperation while the reload is Preparing, so the content is not swapped for a
            // loading state during a refresh.
            state.copy(refreshOperation = Operation.Preparing) to setOf(RefreshBooking)
        }
        is RemoveService -> {
            // A service that belongs to a composite route is removed together with the rest of that route
            val serviceAndChildIds = state.fetchOperation.successOrNull()
                ?.booking
                ?.let { booking ->
                    val item = booking.items.firstOrNull { it.id == msg.serviceId }
                    // If the booking is not loaded or has no item with this id, the result is null
                    // and becomes an empty list through orEmpty.
                    item?.let { mainItem ->
                        val compositeId = mainItem.data.multiTripInfoId?.takeIf { it.isNotBlank() }
                        // For example, if removing A whose route id is r, every item whose route
                        // id is r is collected, so A and B (both on r) go while C without a route
                        // stays.
                        val children = compositeId?.let { id ->
                            booking.items.filter { it.data.multiTripInfoId == id }.map { it.id to it.serviceType }
                        } ?: emptyList()

                        listOf(mainItem.id to mainItem.serviceType) + children
                    }
                }
                .orEmpty()

            // An empty list means nothing to remove: no effects are sent and
            // removeServiceByIdOperation keeps its previous value.
            if (serviceAndChildIds.isNotEmpty()) {
                val effects = buildSet<ApprovalRecipientEffect> {
                    add(RemoveServiceById(serviceAndChildIds.map { it.first }))
                    // Items whose serviceType holds no value are still removed but contribute no
                    // DeleteServicePressed analytics event.
                    addAll(serviceAndChildIds.mapNotNull { (id, serviceType) ->
                        val safeServiceType = serviceType.someOrNull() ?: return@mapNotNull null
                        val event = DeleteServicePressed(
                            id = Id(id.toString(), state.cartId),
                            service = safeServiceType,
                        )
                        SendAnalytics(event)
                    })
                }
                // Preparing marks the removal as in progress until CompleteRemoveServiceById
                // reports the outcome.
                state.copy(removeServiceByIdOperation = Operation.Preparing) to effects
            } else {
                state to emptySet()
            }
        }
        is OpenServiceEmployees -> {
            // When the booking is not loaded or the id is unknown, no output event is sent.
            val item = state.fetchOperation.successOrNull()?.booking?.items?.firstOrNull { it.id == msg.serviceId }
            val event = item?.let { SendOutputEvent(ApprovalRecipientOutputEvent.OpenServiceEmployees(it)) }
            state to setOfNotNull(event)
        }
        is OpenServiceAnalytics -> {
            val info = state.fetchOperation.successOrNull()
            val item = info?.booking?.items?.firstOrNull { it.id == msg.serviceId }
            // Both the loaded info and the item are required. The booking-level itemAnalytics is
            // passed together with this item's own user analytics and tags.
            val event = if (info != null && item != null) {
                SendOutputEvent(ApprovalRecipientOutputEvent.OpenServiceAnalytics(item, info.itemAnalytics, item.analytics.userAnalytics, item.analytics.tags))
            } else null
            state to setOfNotNull(event)
        }
        is OpenService -> {
            val event = state.fetchOperation.successOrNull()?.booking?.let { booking ->
                booking.items?.firstOrNull { it.id == msg.serviceId }?.let { item ->
                    val policy = item.travelPolicy ?: return@let null
                    SendOutputEvent(ApprovalRecipientOutputEvent.OpenService(booking.id, msg.serviceId, policy))
                }
            }
            state to setOfNotNull(event)
        }
        is OpenServiceTripDetail -> {
            val booking = state.fetchOperation.successOrNull()?.booking
            val event = booking?.let {
                // Only the booking must be loaded; msg.serviceId is passed through without
                // checking that such an item exists.
                SendOutputEvent(ApprovalRecipientOutputEvent.OpenServiceTripDetails(it.bookId, it.id, msg.serviceId))
            }
            state to setOfNotNull(event)
        }
        is OpenAddAnalytics -> {
            val info = state.fetchOperation.successOrNull()
            val event = info?.let {
                // Finds the trip analytic by id, then takes the first of its values whose id
                // appears in the booking's userAnalytics, i.e. the value already chosen, or null
                // if none is chosen.
                val analytic = it.tripAnalytics.firstOrNull { it.id == msg.analyticId }
                val userAnalyticValue = it.booking.userAnalytics.orEmpty()
                    .let { userAnalytics -> analytic?.values?.firstOrNull { userAnalytics.contains(it.id) } }

                // If the analytic is not found, the pair's second part is null and no output event
                // is built below.
                it.booking.id to analytic?.let { it to userAnalyticValue }
            }?.let { (bookId, data: Pair<AnalyticsItem, AnalyticsValueItem?>?) ->
                data?.let {
                    SendOutputEvent(ApprovalRecipientOutputEvent.OpenAddAnalytics(bookId, data.first, data.second))
                }
            }

            // The EditedServicePressed analytics event is sent even when no screen opens.
            val sendAnalyticEvent = SendAnalytics(EditedServicePressed(Id(basketID = state.cartId), Type.CUSTOM))
            state to setOfNotNull(event, sendAnalyticEvent)
        }
        Close -> {
            // A user-initiated close reports isCartModified = false, unlike the close sent by
            // ChangeFetch when the booking becomes empty.
            state to setOf(SendOutputEvent(ApprovalRecipientOutputEvent.Close(isCartModified = false)))
        }
        is OpenTravelViolation -> {
            val effect = state.fetchOperation.successOrNull()?.booking?.items?.let {
                it.firstOrNull { it.id == msg.serviceId }?.let { item ->
                    SendOutputEvent(ApprovalRecipientOutputEvent.OpenTravelViolation(item.id, item.travelPolicy, item.reason))
                }
            }
            state to setOfNotNull(effect)
        }
        Approve -> {
            // approveId yields an id only for an approval entry waiting on the current user's
            // email; if there is none or the booking is not loaded, no screen opens, yet
            // ApprovedPressed is still sent.
            val effect = state.fetchOperation.successOrNull()?.booking
                ?.let { booking -> booking.id to booking.approveId(state.userEmail) }
                ?.let { (bookingId, approveId) -> approveId?.let { bookingId to it } }
                ?.let { (bookingId, approveId) ->
                    SendOutputEvent(
                        ApprovalRecipientOutputEvent.OpenApprove(
                            cartId = bookingId,
                            approvalId = approveId
                        )
                    )
                }
            state to setOfNotNull(
                effect,
                SendAnalytics(ApprovedPressed(Id(basketID = state.cartId)))
            )
        }
        Reject -> {
            // Mirrors Approve with the reject screen and RejectPressed analytics, using the same
            // pending-approval lookup.
            val effect = state.fetchOperation.successOrNull()?.booking
                ?.let { booking -> booking.id to booking.approveId(state.userEmail) }
                ?.let { (bookingId, approveId) -> approveId?.let { bookingId to it } }
                ?.let { (bookingId, approveId) ->
                    SendOutputEvent(
                        ApprovalRecipientOutputEvent.OpenReject(
                            cartId = bookingId,
                            approvalId = approveId
                        )
                    )
                }
            state to setOfNotNull(
                effect,
                SendAnalytics(RejectPressed(Id(basketID = state.cartId)))
            )
        }
        CloseBookingBanner -> {
            // Hides the banner locally; no effect is needed.
            state.copy(bookingInfoBanner = null) to emptySet<ApprovalRecipientEffect>()
        }
        OpenTravelChat -> {
            val event = SendOutputEvent(ApprovalRecipientOutputEvent.OpenTravelChat)
            state to setOf(event)
        }
        is ProcessAnalytic -> {
            // Forwards the analytics event unchanged.
            state to setOf(SendAnalytics(msg.event))
        }
    }
}

/**
 * Handles messages produced by effects and by data sources, updating state and emitting follow-up
 * effects.
 */
internal val approvalRecipientInternalUpdate = Update<ApprovalRecipientState, ApprovalRecipientInternalMsg, ApprovalRecipientEffect> { msg, state ->
    when (msg) {
        is ChangeFetch -> {
            // For example, with refreshOperation Preparing and fetchOperation Success(old), an
            // incoming Preparing keeps Success(old). An incoming Success(new) replaces it, and
            // refreshOperation is then cleared below.
            val refreshOperation = if (state.refreshOperation != null && msg.operation.isPreparing) {
                state.fetchOperation
            } else {
                msg.operation
            }
            // refreshOperation is dropped once the incoming operation counts as completed, so
            // later Preparing values are shown as normal loading.
            val newState = state.copy(
                fetchOperation = refreshOperation,
                refreshOperation = state.refreshOperation
                    ?.takeUnless { msg.operation.isCompleted }
            )
            val effects: Set<ApprovalRecipientEffect?> = buildSet {
                // A successfully loaded booking with no items closes the screen and reports the
                // cart as modified, e.g. after its last service was removed.
                val closeEffect = if (msg.operation.successOrNull()?.booking?.items?.isEmpty() == true) {
                    SendOutputEvent(ApprovalRecipientOutputEvent.Close(isCartModified = true))
                } else null
                add(closeEffect)
            }
            // filterNotNull drops the null placeholder when the screen is not closing.
            newState to effects.filterNotNull().toSet()
        }
        is CompleteRemoveServiceById -> {
            // Either way the removal ends. On success the booking is marked Preparing and fetched
            // again. On failure the loaded data is kept and only an error notification is shown.
            state.copy(
                fetchOperation = if (msg.value is Either.Right) Operation.Preparing else state.fetchOperation,
                removeServiceByIdOperation = if (msg.value is Either.Right) Operation.success(Unit) else Operation.failure(Unit),
            ) to setOfNotNull(
                if (msg.value is Either.Right) FetchBooking else null,
                SendNotification(
                    if (msg.value is Either.Left) {
                        // On failure fetchOperation keeps the loaded booking,
                        // removeServiceByIdOperation becomes a failure and no refetch is
                        // requested.
                        Message(
                            titleId = R.string.sw_booking_booking_action_not_perfomed,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Error
                        )
                    } else {
                        // This reads the state from before this update. If the booking is not
                        // loaded or no longer holds the item, service is null and the generic
                        // "service deleted" text is used.
                        val service = state.fetchOperation.successOrNull()?.booking?.items?.firstOrNull { it.id == msg.itemId }
                        // The success text depends on the removed item's route and type, chosen by
                        // nameAsResId.
                        Message(
                            titleId = service.nameAsResId(),
                            notificationType = SolvatecSnackbarLayout.NotificationType.Approve()
                        )
                    }
                )
            )
        }
        is UpdateProjects -> {
            // Stores the projects as received, with no effects.
            state.copy(projects = msg.projects) to emptySet()
        }
        is ChangeFeatureFlags -> {
            // Both feature flags are replaced together from the message.
            state.copy(
                isFreeFlightCertificate = msg.isFreeFlightCertificate,
                removeFlightCertificate = msg.removeFlightCertificate,
            ) to emptySet()
        }
        is ChangeAccountInfo -> {
            // The stored email is what approveId matches against for Approve and Reject.
            state.copy(userEmail = msg.response.email) to emptySet()
        }
        is ShowBookingInfoBanner -> {
            // The banner stays in state until CloseBookingBanner clears it.
            state.copy(bookingInfoBanner = msg.banner) to setOf()
        }
    }
}

/**
 * Membership of a composite route is checked first, so any item with a non-blank route id gets the
 * composite-route text whatever its type. A null receiver falls through to the generic service
 * text.
 */
@StringRes
private fun BookingItemPartResponse?.nameAsResId(): Int = when {
    this?.data?.multiTripInfoId.isNullOrBlank().not() -> R.string.sw_booking_composite_route_deleted
    else -> when (this?.serviceType?.someOrNull()) {
        null,
        Type.UNDEFINED,
        Type.CUSTOM -> R.string.sw_booking_service_deleted
        Type.AIR -> R.string.sw_booking_air_deleted
        Type.HOTEL -> R.string.sw_booking_hotel_deleted
        Type.TRANSFER -> R.string.sw_booking_transfer_deleted
        Type.TRAIN -> R.string.sw_booking_train_deleted
        Type.AEROEXPRESS -> R.string.sw_booking_aeroexpress_deleted
        Type.FLIGHT_CERTIFICATE -> R.string.sw_booking_flight_certificate_deleted
        Type.TAXI_VOUCHER -> R.string.sw_booking_taxi_voucher_deleted
        Type.TAXI_SUBSCRIPTION -> R.string.sw_booking_taxi_subcription_deleted
        Type.VIP_HALL -> R.string.sw_booking_vip_hall_deleted
    }
}

/**
 * Returns the id of the first approval entry whose email equals the given one and whose resolution
 * is still WAITING_APPROVE; resolved entries are skipped and null means there is nothing to act
 * on.
 */
private fun BookingResponse.approveId(email: String?): String? {
    return approve
        .firstOrNull { it.email == email && it.resolution == WAITING_APPROVE }
        ?.id
}
