/*
 * PlaceMsg variants that return results: a nullable schema, and network responses as Either with
 * NetworkResponseFailure on the left.
 */
package com.solvatec.feature.train_place.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.train.responses.TrainPlacesResponse
import io.github.quarito.monadic.either.Either

internal sealed class PlaceInternalMsg : PlaceMsg {
    data class Scheme(val scheme: PlaceState.Schema?) : PlaceInternalMsg()
    data class Places(
        val response: Either<NetworkResponseFailure, TrainPlacesResponse>
    ) : PlaceInternalMsg()

    /**
     * Success carries Unit, so this message conveys only success or failure.
     */
    data class ToCartResult(val response: Either<NetworkResponseFailure, Unit>) : PlaceInternalMsg()
}
