/*
 * Holds the state of annulling one service of a trip as an immutable data class: the loaded trip
 * details and account, the chosen service, and two network operations, one for refund data and one
 * for the cancellation itself. Refund and Annul are sealed, so each result keeps its service kind
 * and a when over them can be exhaustive.
 */
package com.solvatec.feature.trips.annulation.store

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.trips.responses.AeroExpressRefundResponse
import com.solvatec.core.network.specs.trips.responses.AirCancelResponse
import com.solvatec.core.network.specs.trips.responses.AirRefundInfo
import com.solvatec.core.network.specs.trips.responses.CancelResponse
import com.solvatec.core.network.specs.trips.responses.HotelCancelResponse
import com.solvatec.core.network.specs.trips.responses.HotelRefundResponse
import com.solvatec.core.network.specs.trips.responses.RefundResponse
import com.solvatec.core.network.specs.trips.responses.TaxiRefundResponse
import com.solvatec.core.network.specs.trips.responses.TrainCancelResponse
import com.solvatec.core.network.specs.trips.responses.TrainRefundResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing

/**
 * Only tripId, service and unableToAnnul have no defaults, so every construction must supply them;
 * details, accountEntity and refundOperation start as preparing.
 */
data class ServiceAnnulationState(
    val details: Operation<NetworkFailure, NewTripDetailResponse> = Operation.preparing(),
    val tripId: Long,
    val service: NewTripDetailItemPartResponse,
    val unableToAnnul: Boolean,
    val accountEntity: Operation<NetworkFailure, AccountEntity> = Operation.preparing(),

    val refundOperation: Operation<NetworkFailure, Refund> = Operation.preparing(),
    val annulOperation: Operation<NetworkFailure, Annul>? = null,
) {
    /**
     * Each subtype tags a response with its service kind; TransferRefund and VipHallRefund wrap
     * the same RefundResponse type and differ only by subtype.
     */
    sealed interface Refund {
        data class AirRefund(
            val response: AirRefundInfo
        ) : Refund

        data class TrainRefund(
            val response: TrainRefundResponse
        ) : Refund

        data class HotelRefund(
            val response: HotelRefundResponse
        ) : Refund

        data class TransferRefund(
            val response: RefundResponse
        ) : Refund

        data class VipHallRefund(
            val response: RefundResponse
        ) : Refund

        data class AeroExpressRefund(
            val response: AeroExpressRefundResponse
        ) : Refund

        data class TaxiRefund(
            val response: TaxiRefundResponse
        ) : Refund
    }

    /**
     * Mirrors Refund for the cancellation result, with the same seven service kinds.
     */
    sealed interface Annul {
        data class AirCancel(
            val response: AirCancelResponse
        ) : Annul

        data class TrainCancel(
            val response: TrainCancelResponse
        ) : Annul

        data class HotelCancel(
            val response: HotelCancelResponse
        ) : Annul

        /**
         * TransferCancel and VipHallCancel both wrap CancelResponse, so only the subtype tells
         * them apart.
         */
        data class TransferCancel(
            val response: CancelResponse
        ) : Annul

        data class VipHallCancel(
            val response: CancelResponse
        ) : Annul

        data class AeroExpressCancel(
            val response: AeroExpressRefundResponse
        ) : Annul

        /**
         * Carries Unit, so this case records only that the cancellation finished, with no response
         * data.
         */
        data class TaxiCancel(
            val response: Unit
        ) : Annul
    }
}
