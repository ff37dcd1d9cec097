/*
 * Defines the closed set of effects the order feature can request, each either a data object with
 * no payload or a data class carrying the cart, item or service ids and network responses needed
 * to act on it. Because the class is sealed, a when over OrderEffect can be exhaustive, so adding
 * a subtype makes every such exhaustive when handle it.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

sealed class OrderEffect {
    /**
     * As data objects these get equals and toString without fields, so any two references to Close
     * or FetchBooking compare equal.
     */
    data object Close : OrderEffect()

    data object ObserveCart : OrderEffect()
    data object ObserveFeatureFlags : OrderEffect()
    data object ObserveInputEvent : OrderEffect()

    data object FetchBooking : OrderEffect()
    data object RefreshBooking : OrderEffect()
    data object RefreshAccountInfo : OrderEffect()

    data class SendNotification(
        val message: InAppNotificationService.Message,
    ) : OrderEffect()

    data class ShowInAppNotification(
        val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType,
    ) : OrderEffect()

    data class CheckCartBeforePaying(
        val cartId: Long,
    ) : OrderEffect()

    data class Pay(
        val cartId: Long,
    ) : OrderEffect()

    data class CancelPayment(
        val cartId: Long,
    ) : OrderEffect()

    data class ResumePayment(
        val cartId: Long,
    ) : OrderEffect()

    /**
     * selectedId is nullable, so this effect can be built with no selected id while cartId and the
     * approval response are always present.
     */
    data class OpenBidSelect(
        val selectedId: Long?,
        val cartId: Long,
        val approvalResponse: TravelApprovalResponse,
    ) : OrderEffect()

    /**
     * Holds a list of ids, so one effect can name several services at once; an empty list names
     * none.
     */
    data class RemoveServiceById(
        val serviceIds: List<Long>,
    ) : OrderEffect()

    data class ClearAllService(
        val cartId: Long,
    ) : OrderEffect()

    data class ServiceTripDetails(
        val bookId: String,
        val cartId: Long,
        val itemId: Long,
    ) : OrderEffect()

    data class ServiceEmployees(val item: BookingItemPartResponse) : OrderEffect()

    data class OpenCartAnnulation(val items: List<BookingItemPartResponse>) : OrderEffect()

    /**
     * travelPolicy and reason are nullable, so this effect can be built for an item with no policy
     * map or no stated reason.
     */
    data class OpenTravelPolicy(
        val travelPolicy: Map<String, String>?,
        val itemId: Long,
        val reason: String?,
    ) : OrderEffect()

    data class SendAddAnalytics(
        val service: BookingItemPartResponse,
        val analytics: List<AnalyticsItem>,
        val initialAnalytics: List<Long>,
        val tags: List<TagDto>,
    ) : OrderEffect()

    data class SendAddCartAnalytics(
        val cartId: Long,
        val analytic: AnalyticsItem,
        val currentValue: AnalyticsValueItem?,
    ) : OrderEffect()

    data class SendAnalytics(val event: AnalyticEvent) : OrderEffect()

    data class FetchDetails(
        val cartId: Long,
        val itemId: Long,
        val travelPolicyErrors: Map<String, String>?,
    ) : OrderEffect()

    /**
     * Wraps an OrderOutputEvent so it can be requested as an ordinary effect alongside the others.
     */
    data class SendOutputEvent(val event: OrderOutputEvent) : OrderEffect()
}
