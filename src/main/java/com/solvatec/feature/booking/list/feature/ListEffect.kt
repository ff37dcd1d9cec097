/*
 * Models the side-effect requests of the cart list as a sealed hierarchy. Requests without data
 * are singleton data objects. The rest are data classes that carry cart, item, bid or service ids,
 * or network responses. Because the class is sealed, an exhaustive `when` over ListEffect must
 * handle every subtype, so adding one affects each such `when`.
 */
package com.solvatec.feature.booking.list.feature

import androidx.annotation.StringRes
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

sealed class ListEffect {
    /**
     * Data objects get value-based equals and a readable toString, so two emissions of the same
     * parameterless request compare equal.
     */
    data object FetchBooking : ListEffect()
    data object RefreshBooking : ListEffect()
    data object RefreshAccountInfo : ListEffect()
    data object ObserveInputEvents : ListEffect()
    data object ObserveBookingStore : ListEffect()
    data object ObserveFeatureFlags : ListEffect()
    data object ObserveAccountHeaders : ListEffect()
    /**
     * travelPolicyErrors may be null, and data-class equality treats null as different from an
     * empty map.
     */
    data class FetchDetails(
        val cartId: Long,
        val itemId: Long,
        val travelPolicyErrors: Map<String,String>?
    ): ListEffect()
    data class FetchScheme(val cartId: Long): ListEffect()
    data class CheckCartBeforePaying(val cartId: Long) : ListEffect()
    /**
     * bookId is a String, while the cart and item ids are Long.
     */
    data class SendAddDetails(val cartId: Long, val itemId: Long, val bookId: String): ListEffect()
    data class SendAddEmployees(val item: BookingItemPartResponse) : ListEffect()
    data class SendEditName(val cartId: Long, val name: String) : ListEffect()
    data class Pay(val cartId: Long) : ListEffect()
    data class CancelPayment(val cartId: Long) : ListEffect()
    data class ResumePayment(val cartId: Long) : ListEffect()
    data class OpenCartAnnulation(val items: List<BookingItemPartResponse>) : ListEffect()
    /**
     * All four lists take part in the generated equals and hashCode, so instances with equal
     * contents are equal.
     */
    data class SendAddAnalytics(
        val service: BookingItemPartResponse,
        val analytics: List<AnalyticsItem>,
        val initialAnalytics: List<Long>,
        val tags: List<TagDto>
    ) : ListEffect()

    data class SendAnalytics(val event: AnalyticEvent): ListEffect()


    /**
     * currentValue is nullable, so this effect can be sent when the analytic has no value yet.
     */
    data class SendAddCartAnalytics(
        val cartId: Long,
        val analytic: AnalyticsItem,
        val currentValue: AnalyticsValueItem?
    ) : ListEffect()

    data class SendNotification(val message: InAppNotificationService.Message) : ListEffect()

    data class SendOutputEvent(val event: CartListOutputEvent) : ListEffect()

    data class RemoveServiceById(val serviceIds: List<Long>) : ListEffect()

    data class ClearAllService(val cartId: Long) : ListEffect()

    data class ShowInAppNotification(
        @StringRes val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType
    ) : ListEffect()

    /**
     * bidId and isBidValid are nullable independently of each other.
     */
    data class OpenSchemeApprove(
        val cartId: Long,
        val bidId: Long?,
        val isBidValid: Boolean?,
        val isFreeCertificate: Boolean,
        val certificatePrice: Float
    ) : ListEffect()

    data class AssignBid(val bidId: Long, val cartId: Long): ListEffect()

    data class ValidateBid(val bidId: Long, val cartId: Long): ListEffect()

    /**
     * selectedId may be null.
     */
    data class OpenBidSelect(
        val selectedId: Long?,
        val cartId: Long,
        val approvalResponse: TravelApprovalResponse
    ): ListEffect()

    data class OpenTravelPolicy(
        val travelPolicy: Map<String, String>?,
        val itemId: Long,
        val reason: String?,
    ): ListEffect()
}
