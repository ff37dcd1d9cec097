/*
 * Turns the search feature's state into its display model each time the returned transform is
 * invoked. Station status and list are copied field by field. The selected stations become names.
 * The check-in date yields a raw date, a formatted label and the minimum date, and the traveller
 * count picks a resource string. The ResourceManager passed in is the only outside dependency,
 * captured by the object.
 */
package com.solvatec.feature.train_search.internal.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.train_search.R
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.datetime.format
import stg.presentation.resource.ResourceManager

internal fun searchStateTransform(
    resourceManager: ResourceManager,
) = object : StateTransform<SearchState, SearchViewState> {

    override suspend fun invoke(state: SearchState): SearchViewState {
        // Payloads of the stations operation are dropped; only whether it is failing, preparing or
        // successful reaches the view.
        val stations = SearchViewState.Stations(
            statusOperation = when (state.stations.statusOperation) {
                is Operation.Failure -> OperationStatus.Failure
                Operation.Preparing -> OperationStatus.Preparing
                is Operation.Success -> OperationStatus.Success
            },
            stations = state.stations.stations.map {
                SearchViewState.Station(
                    name = it.name,
                    code = it.code,
                    hint = it.hint,
                    baseCode = it.baseCode,
                )
            },
        )
        // serviceInfo stays null unless the informant operation succeeded and its text is
        // non-blank.
        return SearchViewState(
            stations = stations,
            checkStationFrom = state.checkStationFrom?.name ?: "",
            checkStationTo = state.checkStationTo?.name ?: "",
            checkInDate = state.checkInDate.date,
            dateIn = state.checkInDate.format("d MMMM, E"),
            dateMin = state.checkInDate,
            employeesCount = state.employeesCount,
            travellersInfo = when (state.employeesCount) {
                // The count picks one of three strings by range, for example 3 falls in 2..4 and
                // formats travellers2 with 3; counts below 1 or above 10 give an empty string.
                1 -> resourceManager.string(R.string.train_search_travellers1, state.employeesCount)
                in 2..4 -> resourceManager.string(
                    R.string.train_search_travellers2,
                    state.employeesCount,
                )

                in 5..10 -> resourceManager.string(
                    R.string.train_search_travellers3,
                    state.employeesCount,
                )

                else -> ""
            },
            resultOperation = when (state.resultOperation) {
                true -> ResultOperation.SUCCESS
                false -> ResultOperation.FAILURE
                // A null flag means no search result yet and maps to NOTHING.
                null -> ResultOperation.NOTHING
            },
            textSearchStation = state.textSearchStations,
            serviceInfo = state.informant.successOrNull()?.informantBody?.content?.text
                ?.takeIf(String::isNotBlank),
        )
    }
}
