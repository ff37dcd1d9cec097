/*
 * Maps each input event to its matching internal message and dispatches it. Each event gives
 * exactly one message, and its payload (query, id, count, date or tariff) is carried over
 * unchanged. The effect handler collects the shared input flow with this collector for the whole
 * time the feature runs.
 */
package com.solvatec.feature.air_search.internal.search.feature

import io.github.quarito.keemun.core.Dispatch

import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds only the dispatch function, so no state is kept between events.
 */
internal class SearchInputCollector(private val dispatch: Dispatch<SearchMsg>): FlowCollector<SearchInputEvent> {
    override suspend fun emit(value: SearchInputEvent) {
        when(value) {
            is SearchInputEvent.InputRequestAirports -> {
                dispatch(SearchInternalMsg.RequestAirports(value.query))
            }
            is SearchInputEvent.InputSelectAirportFrom -> {
                dispatch(SearchInternalMsg.SelectAirportFrom(value.id))
            }
            is SearchInputEvent.InputSelectAirportTo -> {
                dispatch(SearchInternalMsg.SelectAirportTo(value.id))
            }
            // The exchange event carries no data, so it maps to the message object with no
            // arguments.
            SearchInputEvent.InputExchangeSelectAirports -> {
                dispatch(SearchInternalMsg.ExchangeSelectAirports)
            }
            is SearchInputEvent.InputSelectEmployeesCount -> {
                dispatch(SearchInternalMsg.SelectEmployeesCount(value.count))
            }
            is SearchInputEvent.InputSelectInDate -> {
                dispatch(SearchInternalMsg.SelectInDate(value.date))
            }
            is SearchInputEvent.InputSelectOutDate -> {
                dispatch(SearchInternalMsg.SelectOutDate(value.date))
            }
            is SearchInputEvent.InputSelectTariffType -> {
                dispatch(SearchInternalMsg.SelectTariffType(value.tariff))
            }
        }
    }
}
