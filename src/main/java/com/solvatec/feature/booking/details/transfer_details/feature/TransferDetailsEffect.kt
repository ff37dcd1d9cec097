/*
 * Represents each side effect of the transfer details feature as data: loading, updating, time
 * checks, notifications and output events. Every subclass carries the inputs for its step, and
 * because the class is sealed, a handler can match all cases in an exhaustive when.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
import com.solvatec.feature.booking.BookingFeatureApi
import kotlinx.datetime.LocalDateTime

sealed class TransferDetailsEffect {

    data class FetchTransferDetails(
        val cartId: Long,
        val itemId: Long
    ) : TransferDetailsEffect()

    data class TransferUpdate(
        val itemId: Long,
        val body: BookingTransferUpdateBody
    ) : TransferDetailsEffect()

    /**
     * Carries both times together so they can be checked against each other for one booking.
     */
    data class CheckTime(
        val bookId: String,
        val pickUpTime: LocalDateTime,
        val departureTime: LocalDateTime
    ) : TransferDetailsEffect()

    /**
     * Carries only the departure time, since the pick-up time is the value being asked for.
     */
    data class GetRecommendedTime(
        val bookId: String,
        val departureTime: LocalDateTime
    ) : TransferDetailsEffect()

    data class SendNotification(val message: InAppNotificationService.Message) : TransferDetailsEffect()
    data class SendOutputEvent(val value: BookingFeatureApi.TransferDetails.OutputEvent) : TransferDetailsEffect()
}
