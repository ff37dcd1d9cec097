/*
 * SearchMsg variants holding a cart body or a network result typed as an Either with
 * NetworkResponseFailure on the left.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import com.solvatec.core.network.specs.aeroexpress.responses.AeroexpressPricing
import io.github.quarito.monadic.either.Either

sealed interface SearchInternalMsg : SearchMsg {
    data class Pricing(val response: Either<NetworkResponseFailure, AeroexpressPricing>) : SearchInternalMsg
    data class ToCartRequest(val body: AeroexpressToCartBody) : SearchInternalMsg
    /**
     * Success carries only Unit, so only a failure has content.
     */
    data class ToCartResponse(val response: Either<NetworkResponseFailure, Unit>) : SearchInternalMsg
}
