/*
 * Holds the saved screen state for one trip service. Trip, status, event, voucher and availability
 * fields are serialized. The service, the refund progress and the current operation are transient,
 * so they fall back to their defaults whenever the state is restored.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.network.common.dto.ServiceStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.tripdetail.common.Service
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * kotlinx.serialization requires defaults on transient properties; after decoding, service and
 * serviceOperation are null and serviceRefund restarts as Preparing with empty error, tickets and
 * employees.
 */
@Serializable
data class ServiceState(
    val tripId: Long,
    @Transient
    val service: Service? = null,
    val isDemoMode: Boolean,
    val tripStatus: TripStatus,

    val serviceStatus: ServiceStatus?,
    val serviceStatusExplanation: ServiceStatusExplanation?,

    val serviceEvent: ServiceEvent?,

    @Transient
    val serviceRefund : ServiceRefund = ServiceRefund(
        operation = Operation.Preparing,
        error = "",
        result = null,
        refundSum = null,
        penaltySum = null,
        tickets = emptyList(),
        employees = emptyList()
    ),

    val voucherUrl: String,

    @Transient
    val serviceOperation: Operation<Unit, Unit>? = null,

    val isModificationOrCancellationNotAvailable: Boolean,
) {

    /**
     * Pairs a voucher URL with an optional uuid; it has no serialization annotation.
     */
    data class ServiceVoucher(
        val uuid: String?,
        val url: String
    )

    /**
     * Nullable result and sums stay null until a refund calculation supplies them.
     */
    data class ServiceRefund(
        val operation: Operation<Unit, Unit>,
        val error: String,
        val result: Boolean?,
        val refundSum: Float?,
        val penaltySum: Float?,
        val tickets: List<Ticket>,
        val employees: List<Pair<String, String>>
    ) {
        /**
         * One ticket's refund breakdown, tied back to its trip item by tripItemId.
         */
        data class Ticket(
            val basePenalty: Float,
            val commission: Float,
            val fee: Float,
            val refundSum: Float,
            val ticketNumber: String,
            val tripItemId: Long
        )
    }
}
