/*
 * Wraps the outcome of each favorite network call as a FavoriteMsg, holding an Either of
 * NetworkResponseFailure or the success payload, so handlers must cover both branches.
 */
package com.solvatec.feature.favorite.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.favorite.FavoriteResponse

import io.github.quarito.monadic.either.Either

sealed class FavoriteInternalMsg : FavoriteMsg {
    data class GetFavoriteCompleted(
        val response: Either<NetworkResponseFailure, FavoriteResponse>
    ) : FavoriteInternalMsg()

    /**
     * The id sits outside the Either, so the item stays known even when the call failed.
     */
    data class ItemAdded(
        val response: Either<NetworkResponseFailure, String>,
        val id: String
    ) : FavoriteInternalMsg()

    data class ItemDeleted(
        val response: Either<NetworkResponseFailure, Unit>,
        val id: String
    ) : FavoriteInternalMsg()
}
