/*
 * Messages that carry results back into the rooms list store, either a rooms fetch outcome or a
 * changed account.
 */
package com.solvatec.feature.hotel.rooms.list.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import io.github.quarito.monadic.either.Either

sealed class RoomsInternalMsg : RoomsMsg {
    /**
     * Holds either a network failure or the hotel rates, so handlers must treat both cases.
     */
    data class CompletedFetchRooms(
        val response: Either<NetworkResponseFailure, HotelRatesResponse>
    ) : RoomsInternalMsg()

    data class ChangedAccount(val response: AccountResponse) : RoomsInternalMsg()
}
