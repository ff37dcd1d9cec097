/*
 * Serializable request body that sends a cart's travel-approval resolution as a booking status,
 * plus a comment.
 */
package com.solvatec.core.network.specs.travelapproval.bodyes

import com.solvatec.core.network.specs.cart.responses.BookingResponse
import kotlinx.serialization.Serializable

@Serializable
data class TravelApprovalApproveRequest(
    val cartId: Long,
    val resolution: BookingResponse.Status,
    val message: Message
) {
    /**
     * Wraps the comment so it serializes as a nested object rather than a plain string field.
     */
    @Serializable
    data class Message(
        val comment: String
    )
}
