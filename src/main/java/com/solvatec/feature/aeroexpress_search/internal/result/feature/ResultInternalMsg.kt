/*
 * Defines messages the result feature raises for itself, typed as ResultMsg so they fit wherever a
 * ResultMsg is accepted.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.aeroexpress.responses.AeroexpressPricing
import io.github.quarito.monadic.either.Either

sealed interface ResultInternalMsg : ResultMsg {
    /**
     * Holds one Either per entry, each a NetworkResponseFailure or an AeroexpressPricing, so
     * failures and successes can arrive together in one message.
     */
    data class Pricing(val response: List<Either<NetworkResponseFailure, AeroexpressPricing>>) : ResultInternalMsg
}
