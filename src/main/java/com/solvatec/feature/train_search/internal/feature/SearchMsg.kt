/*
 * Sealed set of messages for the search feature: user selections of employee count, date and
 * station codes, station queries, and network results. Each network result is an Either with
 * NetworkResponseFailure on the failure side, so handlers must cover both outcomes.
 */
package com.solvatec.feature.train_search.internal.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.core.network.specs.train.responses.Station

import io.github.quarito.monadic.either.Either

import kotlinx.datetime.LocalDateTime

internal sealed interface SearchMsg {
    data class SelectEmployeesCount(val count: Int): SearchMsg

    data class SelectInDate(val date: LocalDateTime): SearchMsg

    data object ExchangeSelectStations: SearchMsg

    /**
     * Carries a list of results rather than one, so some entries can be failures while others
     * succeed.
     */
    data class ToCartResponse(val response: List<Either<NetworkResponseFailure, Unit>>): SearchMsg

    data class RequestStations(val query: String): SearchMsg

    data class ResponseStations(val response: Either<NetworkResponseFailure, List<Station>>): SearchMsg

    data object TrainList: SearchMsg

    data class CompletedGetServiceInfo(
        val response: Either<NetworkResponseFailure, InformantResponse>,
    ): SearchMsg

    /**
     * Stations are picked by code string here, not by a full Station object.
     */
    data class SelectStationFrom(val code: String): SearchMsg

    data class SelectStationTo(val code: String): SearchMsg

    data object Close: SearchMsg

    data class ProcessAnalyticEvent(val event: SearchEvent): SearchMsg
}
