/*
 * Sealed set of messages that are also ListMsg values. They carry a network result as an Either of
 * NetworkResponseFailure or a payload, a selected TrainFilter, or a nullable Boolean.
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.train.responses.Station
import com.solvatec.core.network.specs.train.responses.TrainResponse
import com.solvatec.core.presentation.entities.train.TrainFilter
import io.github.quarito.monadic.either.Either

internal sealed interface ListInternalMsg : ListMsg {

    data class ResponseStations(
        val response: Either<NetworkResponseFailure, List<Station>>,
    ) : ListInternalMsg

    data class Tickets(
        val response: Either<NetworkResponseFailure, TrainResponse>,
    ) : ListInternalMsg

    data class FilterApply(val value: TrainFilter.Selected) : ListInternalMsg

    /**
     * The value may be null, so a when over it has three cases: true, false and null.
     */
    data class ShowResultOperation(val value: Boolean?) : ListInternalMsg
}
