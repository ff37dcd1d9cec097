/*
 * DetailMsg variants that carry results: the train detail response, wrapped in Either so a network
 * failure arrives as a value, and a boolean result.
 */
package com.solvatec.feature.train_detail.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.train.responses.TrainDetailResponse
import io.github.quarito.monadic.either.Either

internal sealed class DetailInternalMsg : DetailMsg {

    data class DetailResponse(
        val response: Either<NetworkResponseFailure, TrainDetailResponse>
    ) : DetailInternalMsg()

    data class ToCartResult(val value: Boolean) : DetailInternalMsg()

}
