/*
 * Converts SearchState into the SearchViewState the screen renders, with ResourceManager supplying
 * all localized text. The tariff is turned into display text, and a traveller phrase is chosen by
 * count. Airports and statuses are mapped onto view types, dates are formatted for display, and
 * nullable state becomes empty strings or nulls the view can show directly.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.air_search.R

import io.github.quarito.keemun.core.StateTransform

import java.util.Locale

import stg.datetime.datetime.format
import stg.presentation.resource.ResourceManager

/**
 * Capitalized tariff text is used only inside the traveller phrase; the tariff and spinner fields
 * below use the formatter's text as is.
 */
fun searchStateTransform(resourceManager: ResourceManager): StateTransform<SearchState, SearchViewState> =
    StateTransform<SearchState, SearchViewState> { state ->
        val tariff = state.tariffType.tariffToTextFormat(resourceManager)
            .lowercase()
            .replaceFirstChar {
                if (it.isLowerCase()) {
                    it.titlecase(Locale.getDefault())
                } else {
                    it.toString()
                }
            }
        // The count picks one of three strings, 1, 2 to 4 or 5 to 10, each filled with the count
        // and tariff; a count of 3 uses air_travellers2. Any other count, including 0, gives an
        // empty string.
        val travellers = when (state.employeesCount) {
            1 -> resourceManager.string(R.string.air_travellers1, state.employeesCount, tariff)
            in 2..4 -> resourceManager.string(
                R.string.air_travellers2,
                state.employeesCount,
                tariff
            )

            in 5..10 -> resourceManager.string(
                R.string.air_travellers3,
                state.employeesCount,
                tariff
            )

            else -> ""
        }
        // Unset airports become a pair of empty strings, and a missing return date gives a null
        // date and an empty dateOut. dateMin is the departure date.
        SearchViewState(
            airports = SearchViewState.Airports(
                statusOperation = when (state.airports.statusOperation) {
                    is Operation.Failure -> OperationStatus.Failure
                    Operation.Preparing -> OperationStatus.Preparing
                    is Operation.Success -> OperationStatus.Success
                },
                airports = state.airports.airports.map {
                    SearchViewState.Airport(
                        id = it.id,
                        city = it.city,
                        code = it.code,
                        name = it.name,
                    )
                }
            ),
            checkAirportFrom = state.checkAirportFrom?.city.orEmpty() to state.checkAirportFrom?.code.orEmpty(),
            checkAirportTo = state.checkAirportTo?.city.orEmpty() to state.checkAirportTo?.code.orEmpty(),
            checkInDate = state.checkInDate.date,
            checkOutDate = state.checkOutDate?.date,
            dateIn = state.checkInDate.format("d MMMM, E"),
            dateOut = state.checkOutDate?.format("d MMMM, E").orEmpty(),
            dateMin = state.checkInDate,
            employeesCount = state.employeesCount,
            tariffType = Spinner(state.tariffType.tariffToTextFormat(resourceManager) to state.tariffType,
            state.tariffTypeList.map {
                // The spinner takes the current tariff as its selected label and value pair, with
                // one pair per entry of tariffTypeList as the options.
                it.tariffToTextFormat(resourceManager) to it
            }),
            tariff = state.tariffType.tariffToTextFormat(resourceManager),
            travellersInfo = travellers,
            resultOperation = when (state.resultOperation) {
                // A null result means no search response yet, which AirResult forces by resetting
                // it.
                true -> ResultOperation.SUCCESS
                false -> ResultOperation.FAILURE
                null -> ResultOperation.NOTHING
            },
            textSearchAirport = state.textSearchAirport,
            serviceInfo = state.informant.successOrNull()?.informantBody?.content?.text?.takeIf { it.isNotBlank() },
        )
    }
