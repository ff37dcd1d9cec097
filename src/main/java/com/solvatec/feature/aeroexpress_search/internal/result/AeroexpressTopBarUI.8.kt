/*
 * Declares Compose functions for the result screen's top bar, each taking a ResultViewState plus
 * callbacks for route, date, employee-count and tariff choices. The private *Update functions
 * forward their arguments unchanged, in the same order, to the matching internal composable. Two
 * helpers hand the second element of a Pair to a callback.
 */
package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.runtime.Composable
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDateTime

/**
 * Callers pass these seven callbacks by position. onSelectInDate and onSelectOutDate share a type,
 * as do onCleanCalendarBack and onClean, so swapping either pair still compiles but routes events
 * to the wrong handler.
 */
@Composable
internal fun AeroexpressTopBarUI(
    state: ResultViewState,
    onSelectRoute: (String) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectOutDate: (LocalDateTime) -> Unit,
    onClean: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit,
) {
}

@Composable
internal fun RouteContent(
    state: ResultViewState,
    onSelectRoute: (String) -> Unit,
    onSelectSomething: (Boolean) -> Unit,
) {
}

@Composable
internal fun EmployeesContent(
    viewState: ResultViewState,
    onClean: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit,
) {
    viewState.run {
    }
}

@Composable
internal fun SelectRoute(
    viewState: ResultViewState,
    onSelectRoute: (String) -> Unit,
) {
}

@Composable
internal fun SelectEmployeesContent(
    viewState: ResultViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit,
) {
    viewState.run {
    }
}

@Composable
internal fun SelectInDate(
    viewState: ResultViewState,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectOutDate: (LocalDateTime) -> Unit,
) {
}

@Composable
internal fun SelectOutDate(
    viewState: ResultViewState,
    onSelectOutDate: (LocalDateTime) -> Unit,
    onCleanCalendarBack: () -> Unit,
) {
}

/**
 * Only pair.second reaches the callback; the first element is dropped. The star projection means
 * the value may be null, so the callback must accept Any?.
 */
private fun employeesPairSecond(function: (Any?) -> Unit, pair: Pair<*, *>) {
    function(pair.second)
}

@Composable
private fun SelectEmployeesContentUpdate(
    state: ResultViewState,
    function: (Int) -> Unit,
    function1: (TariffType) -> Unit,
) {
    SelectEmployeesContent(state, function, function1)
}

@Composable
private fun EmployeesContentUpdate(
    state: ResultViewState,
    function: () -> Unit,
    function1: (Int) -> Unit,
    function2: (TariffType) -> Unit,
) {
    EmployeesContent(state, function, function1, function2)
}

@Composable
private fun SelectRouteUpdate(
    state: ResultViewState,
    function: (String) -> Unit,
) {
    SelectRoute(state, function)
}

/**
 * Forwards pair.second exactly as employeesPairSecond does; z does not change what is passed.
 */
private fun employeesPairSecondFlag(function: (Any?) -> Unit, pair: Pair<*, *>, z: Boolean) {
    function(pair.second)
}

@Composable
private fun RouteContentUpdate(
    state: ResultViewState,
    function: (String) -> Unit,
    function1: (Boolean) -> Unit,
) {
    RouteContent(state, function, function1)
}

@Composable
private fun SelectInDateUpdate(
    state: ResultViewState,
    function: (LocalDateTime) -> Unit,
    function1: (LocalDateTime) -> Unit,
) {
    // function1 becomes onSelectOutDate. It has the same type as function, so only its position
    // keeps the in-date and out-date handlers apart.
    SelectInDate(state, function, function1)
}

@Composable
private fun AeroexpressTopBarUIUpdate(
    state: ResultViewState,
    function: (String) -> Unit,
    function1: () -> Unit,
    function2: (LocalDateTime) -> Unit,
    function3: (LocalDateTime) -> Unit,
    function4: () -> Unit,
    function5: (Int) -> Unit,
    function6: (TariffType) -> Unit,
) {
    // Positional mapping: function is onSelectRoute, function1 is onCleanCalendarBack, and
    // function4 is onClean.
    AeroexpressTopBarUI(state, function, function1, function2, function3, function4, function5, function6)
}

@Composable
private fun SelectOutDateUpdate(
    state: ResultViewState,
    function: (LocalDateTime) -> Unit,
    function1: () -> Unit,
) {
    // function1 arrives as onCleanCalendarBack.
    SelectOutDate(state, function, function1)
}
