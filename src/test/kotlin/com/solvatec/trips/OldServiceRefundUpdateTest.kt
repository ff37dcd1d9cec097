/*
 * Sends a successful train refund response to internalUpdater, starting from a state where a
 * cancellation was asked, and checks that the penalty and the refund sum land in their own fields
 * of serviceRefund. The effects that internalUpdater returns are ignored.
 */
package com.solvatec.trips

import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.network.specs.trips.responses.TrainRefundResponse
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceEvent
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceInternalMsg
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceState
import com.solvatec.feature.tripdetail.internal.service.feature.internalUpdater
import io.github.quarito.monadic.either.Either
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * On the old trip detail: the train refund dialog shows the penalty and the amount returned
 * as the backend gives them.
 */
class OldServiceRefundUpdateTest {
    /**
     * A booked trip whose pending event is ANNULATION, with the status fields null and the voucher
     * URL empty.
     */
    private val refundAsked = ServiceState(
        tripId = 9001,
        isDemoMode = false,
        tripStatus = TripStatus.BOOKED,
        serviceStatus = null,
        serviceStatusExplanation = null,
        serviceEvent = ServiceEvent.ANNULATION,
        voucherUrl = "",
        isModificationOrCancellationNotAvailable = false,
    )

    @Test
    fun trainRefundInfoKeepsThePenaltyAndTheAmountReturnedApart() {
        // Either.Right carries the successful response; the penalty comes as a Float and the
        // refund sum as a Double.
        val (state, _) = internalUpdater(
            ServiceInternalMsg.TrainRefundInfo(Either.Right(TrainRefundResponse(penaltySum = 500f, result = true, refundSum = 5100.0))),
            refundAsked,
        )

        assertEquals(500f, state.serviceRefund.penaltySum)
        // 5100.0 arrives as a Double and is compared as the Float 5100f, so the updater has to
        // narrow it; because 500 and 5100 differ, a swap of the two fields would fail one of the
        // assertions.
        assertEquals(5100f, state.serviceRefund.refundSum)
    }
}
