/*
 * Sealed message variants that carry the results of a search fetch, a filter change and the add-
 * and delete-favorite calls, all typed as ListResultByRegionMsg so a when over them can be
 * exhaustive.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore

import io.github.quarito.monadic.either.Either

sealed class ListResultByRegionInternalMsg: ListResultByRegionMsg {
    data class CompleteSearchFetch(
        val operation: Operation<NetworkFailure, SearchByRegionResponse>,
        ) : ListResultByRegionInternalMsg()

    data class ChangeSearchFilter(
        val newFilters: SearchResultByRegionStore.Filter
    ) : ListResultByRegionInternalMsg()

    /**
     * The hotelId sits next to the Either result so whoever handles the message knows which hotel
     * the success or failure belongs to.
     */
    data class CompleteAddFavorite(
        val response: Either<NetworkResponseFailure, String>,
        val hotelId: Long
    ) : ListResultByRegionInternalMsg()

    /**
     * On success the Either holds only Unit, so hotelId is the only field that names the hotel.
     */
    data class CompleteDeleteFavorite(
        val response: Either<NetworkResponseFailure, Unit>,
        val hotelId: Long
    ) : ListResultByRegionInternalMsg()
}
