/*
 * Second group of SearchMsg messages beside SearchExternalMsg: a place chosen for a flight, and a
 * service-info result as an Either holding a network failure or an InformantResponse.
 */
package today.solvatec.air_search.search.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.informant.InformantResponse

import io.github.quarito.monadic.either.Either

import today.solvatec.air_search.common.entity.Place
import today.solvatec.air_search.common.entity.PlaceType

sealed class SearchInternalMsg : SearchMsg {
    data class FlightPlaceSelected(val id: String, val place: Place, val type: PlaceType) : SearchInternalMsg()
    data class CompletedGetServiceInfo(val response: Either<NetworkResponseFailure, InformantResponse>) : SearchInternalMsg()
}
