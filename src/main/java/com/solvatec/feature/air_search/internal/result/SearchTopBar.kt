/*
 * Forwards the result screen's view state and ten top-bar callbacks to AirTopBarUI under the same
 * parameter names. It adds no state or logic, so all search, date and airport behaviour lives in
 * the callbacks the caller supplies.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.runtime.Composable
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDate

/**
 * onSelectOutDate accepts a null date while onSelectInDate does not, and onCleanCalendarBack is a
 * separate no-argument callback, so the out date is the only one that can be passed as empty.
 */
@Composable
private fun SearchTopBar(
    viewState: ResultViewState,
    onSelectAirportFrom: (Int) -> Unit,
    onSelectAirportTo: (Int) -> Unit,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
    onRequestAirports: (String) -> Unit,
    onExchangeSelectAirports: () -> Unit,
    onSearchTickets: () -> Unit,
) {
    // Arguments are passed by name, so reordering parameters cannot silently swap callbacks of the
    // same type, such as the three (Int) -> Unit ones for the two airports and the employee count.
    AirTopBarUI(
        viewState = viewState,
        onSelectAirportFrom = onSelectAirportFrom,
        onSelectAirportTo = onSelectAirportTo,
        onSelectInDate = onSelectInDate,
        onSelectOutDate = onSelectOutDate,
        onCleanCalendarBack = onCleanCalendarBack,
        onSelectEmployeesCount = onSelectEmployeesCount,
        onSelectTariffType = onSelectTariffType,
        onRequestAirports = onRequestAirports,
        onExchangeSelectAirports = onExchangeSelectAirports,
        onSearchTickets = onSearchTickets
    )
}
