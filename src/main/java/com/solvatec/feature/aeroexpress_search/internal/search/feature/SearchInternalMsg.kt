/*
 * Defines internal search messages that extend SearchMsg, so an exhaustive `when` over SearchMsg
 * must handle them. Network results arrive as Either values with NetworkResponseFailure on the
 * left.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import com.solvatec.core.network.specs.aeroexpress.responses.AeroexpressRoute
import io.github.quarito.monadic.either.Either

sealed interface SearchInternalMsg : SearchMsg {

    data class RoutesResponse(val response: Either<NetworkResponseFailure, List<AeroexpressRoute>>) : SearchInternalMsg

    data class ToCartRequest(val body: List<AeroexpressToCartBody>) : SearchInternalMsg

    /**
     * Each element succeeds or fails on its own, unlike RoutesResponse's single Either.
     */
    data class ToCartResponse(val response: List<Either<NetworkResponseFailure, Unit>>) : SearchInternalMsg

    /**
     * The value is nullable, unlike InputResultOperation's Boolean.
     */
    data class ShowResultOperation(val value: Boolean?) : SearchInternalMsg
}
