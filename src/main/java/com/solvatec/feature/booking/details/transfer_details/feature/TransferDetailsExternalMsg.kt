/*
 * Declares the closed set of messages that set or open fields of a transfer's arrival and
 * departure details, plus notes, a signature, an update request and a close request. Each one is
 * also a TransferDetailsMsg, so it can travel wherever that type is accepted.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

import kotlinx.datetime.LocalDateTime

/**
 * Being sealed, a `when` over these subtypes can be exhaustive without an else branch.
 */
sealed class TransferDetailsExternalMsg : TransferDetailsMsg {
    data class SetNotes(val value: String) : TransferDetailsExternalMsg()
    data class SetArrivalNumber(val value: String) : TransferDetailsExternalMsg()
    data class SetArrivalTerminal(val value: String) : TransferDetailsExternalMsg()
    data object CheckOpeningArrivalDate : TransferDetailsExternalMsg()
    data object CloseArrivalDate : TransferDetailsExternalMsg()
    /**
     * The date is nullable, so handlers must cover null; the time of day arrives separately as
     * hour and minute.
     */
    data class SetArrivalDate(val value: LocalDateTime?) : TransferDetailsExternalMsg()
    data object CheckOpeningArrivalTime : TransferDetailsExternalMsg()
    data object CloseArrivalTime : TransferDetailsExternalMsg()
    /**
     * Hour and minute are unchecked Ints, so any range limits fall to the receiver.
     */
    data class SetArrivalTime(val hour: Int, val minute: Int) : TransferDetailsExternalMsg()
    data class SetCarriageNumber(val value: String) : TransferDetailsExternalMsg()
    data class SetDepartureTerminal(val value: String) : TransferDetailsExternalMsg()
    data class SetDepartureDate(val value: LocalDateTime?) : TransferDetailsExternalMsg()
    data class SetDepartureTime(val hour: Int, val minute: Int) : TransferDetailsExternalMsg()
    data class SetTabletSignature(val value: String) : TransferDetailsExternalMsg()
    data object TransferUpdate : TransferDetailsExternalMsg()
    data object Close : TransferDetailsExternalMsg()
}
