/*
 * Defines a closed set of outgoing events for the approval recipient flow, each variant carrying
 * only the ids or payload its handler needs. Because the class is sealed, a when expression over
 * it must cover every variant, so adding a variant forces every exhaustive handler to change.
 */
package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto

internal sealed class ApprovalRecipientOutputEvent {

    data class OpenApprove(
        val cartId: Long,
        val approvalId: String,
    ) : ApprovalRecipientOutputEvent()

    data class OpenReject(
        val cartId: Long,
        val approvalId: String,
    ) : ApprovalRecipientOutputEvent()

    data class OpenServiceTripDetails(
        val bookId: String,
        val cartId: Long,
        val itemId: Long,
    ) : ApprovalRecipientOutputEvent()

    /**
     * currentValue is nullable, so a handler must accept this event with an analytic but no
     * current value.
     */
    data class OpenAddAnalytics(
        val cartId: Long,
        val analytic: AnalyticsItem,
        val currentValue: AnalyticsValueItem?,
    ) : ApprovalRecipientOutputEvent()

    data class OpenServiceAnalytics(
        val service: BookingItemPartResponse,
        val analytics: List<AnalyticsItem>,
        val initialAnalytics: List<Long>,
        val tags: List<TagDto>,
    ) : ApprovalRecipientOutputEvent()

    data class OpenServiceEmployees(
        val item: BookingItemPartResponse,
    ) : ApprovalRecipientOutputEvent()

    /**
     * Unlike OpenTravelViolation, the policy map here is nullable, so handlers must treat null
     * apart from an empty map.
     */
    data class OpenService(
        val cartId: Long,
        val itemId: Long,
        val travelPolicyErrors: Map<String, String>?,
    ) : ApprovalRecipientOutputEvent()

    /**
     * As a data object with no payload, there is a single OpenTravelChat instance.
     */
    data object OpenTravelChat : ApprovalRecipientOutputEvent()

    data class OpenTravelViolation(
        val itemId: Long,
        val travelPolicy: Map<String, String>,
        val reason: String,
    ) : ApprovalRecipientOutputEvent()

    data class Close(
        val isCartModified: Boolean,
    ) : ApprovalRecipientOutputEvent()
}
