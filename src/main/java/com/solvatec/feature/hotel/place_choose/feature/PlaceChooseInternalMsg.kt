/*
 * Messages that bring the results of the history and autocomplete requests back into the feature.
 * Each one wraps an Either holding either a network failure or the list of returned items.
 */
package com.solvatec.feature.hotel.place_choose.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.responses.HistoryHotelPartResponse
import com.solvatec.core.network.specs.place.responses.PlacePartResponse
import io.github.quarito.monadic.either.Either

sealed class PlaceChooseInternalMsg: PlaceChooseMsg {
  data class CompletedFetchHistory(
    val response: Either<NetworkResponseFailure, List<HistoryHotelPartResponse>>
  ): PlaceChooseInternalMsg()

  data class CompletedFetchAutoComplete(
    val response: Either<NetworkResponseFailure, List<PlacePartResponse>>
  ): PlaceChooseInternalMsg()
}
