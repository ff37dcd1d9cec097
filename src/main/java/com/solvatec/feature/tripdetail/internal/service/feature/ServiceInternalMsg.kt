/*
 * Module-internal messages for the service feature, all implementing ServiceMsg so they share one
 * message type. Most of them wrap a network result as Either, with NetworkResponseFailure on the
 * left and the airline or train refund or cancel payload on the right. The others carry a nullable
 * voucher URL, a list of string pairs, or a single flag.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.responses.AirCancelResponse
import com.solvatec.core.network.specs.trips.responses.AirRefundInfo
import com.solvatec.core.network.specs.trips.responses.TrainCancelResponse
import com.solvatec.core.network.specs.trips.responses.TrainRefundResponse
import io.github.quarito.monadic.either.Either

internal sealed class ServiceInternalMsg : ServiceMsg {
    data class Voucher(val url: String?) : ServiceInternalMsg()
    /**
     * Unit on the right means success carries no payload; only a failure holds data.
     */
    data class CompletedTransaction(val response: Either<NetworkResponseFailure, Unit>) :
        ServiceInternalMsg()

    /**
     * Both halves of each pair are strings here, unlike the Long-keyed pairs in
     * RequireEmployeesInfo.
     */
    data class AnnulationEmployeesInfo(val employees: List<Pair<String, String>>) :
        ServiceInternalMsg()

    data class ChangeFeatureFlags(val noChangeOrReturnTrips: Boolean) : ServiceInternalMsg()

    data class AirlineRefundInfo(val response: Either<NetworkResponseFailure, AirRefundInfo>) :
        ServiceInternalMsg()

    data class AirlineCancelCompleted(val response: Either<NetworkResponseFailure, AirCancelResponse>) :
        ServiceInternalMsg()

    data class TrainRefundInfo(val response: Either<NetworkResponseFailure, TrainRefundResponse>) :
        ServiceInternalMsg()

    data class TrainCancelCompleted(val response: Either<NetworkResponseFailure, TrainCancelResponse>) :
        ServiceInternalMsg()
}
