/*
 * Holds the immutable state for one transfer service of a cart item: the status of its fetch and
 * update operations, the transfer data and its earlier copy, the item, booking and cart
 * identifiers, the chosen times, and the read-only and modal flags.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.datetime.LocalTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TransferDetailsState(
    val fetchOperation: Operation<NetworkFailure, Unit>,
    val updateOperation: Operation<NetworkFailure, Unit>? = null,
    val transfer: Details.ServiceDetailData.TransferService?,
    val itemId: Long,
    val bookId: String,
    val cartId: Long,
    val noticeAllowBooking: String? = null,
    val transferType: TransferType?,
    val indicationOfCompleted: Boolean = false,

    @Transient
    val previousTransfer: Details.ServiceDetailData.TransferService? = null,

    val departureTime: LocalTime?,
    val arrivalTime: LocalTime?,

    val isNotInOrder: Boolean = false,
    val isModalArrivalTime: Boolean = false,
    val isModalArrivalDate: Boolean = false,

    val isReadOnly: Boolean,
)
