/*
 * Internal search messages cover a place chosen through the input flow and the result of the
 * service-info request. That result carries either the network failure or the informant response.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.feature.hotel.common.entities.PlaceInfo

import io.github.quarito.monadic.either.Either

sealed class InternalMsg : SearchMsg {
    data class PlaceChosen(val value: PlaceInfo) : InternalMsg()
    data class CompletedGetServiceInfo(val response: Either<NetworkResponseFailure, InformantResponse>) : InternalMsg()
}
