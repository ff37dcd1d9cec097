/*
 * Declares messages that carry network-call results back into the TaxiSearchMsg family, so
 * outcomes pass through the same handler as ordinary inputs.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.core.network.specs.taxi.MessageDto
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.lce.LCE
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import today.solvatec.core.entity_store.endpoint.ConstantsResponse

sealed class TaxiSearchInternalMsg : TaxiSearchMsg {

    /**
     * The left side holds the network failure and the right side holds the reply, so a handler
     * must branch on both.
     */
    data class CompletedAddToCart(
        val response: Either<NetworkResponseFailure, MessageDto>
    ) : TaxiSearchInternalMsg()

    data class CompletedGetServiceInfo(
        val response: Either<NetworkResponseFailure, InformantResponse>
    ) : TaxiSearchInternalMsg()

    /**
     * Unlike its siblings, this result uses an LCE with Unit in its first slot, so that state
     * carries no data.
     */
    data class CompletedFetchConstants(
        val response: LCE<Unit, ConstantsResponse, HttpFailure<HttpErrorResponse<String>>>
    ) : TaxiSearchInternalMsg()
}
