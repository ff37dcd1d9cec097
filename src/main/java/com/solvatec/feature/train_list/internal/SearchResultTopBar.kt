/*
 * Wraps the search-result top bar as a composable content block: it captures the view state and
 * seven callbacks, and on each invocation it either skips or draws TopBarUI with them.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.train_list.internal.feature.ListViewState
import kotlinx.datetime.LocalDateTime

internal class SearchResultTopBar(
    private val viewState: ListViewState,
    private val onSelectStationFrom: (String) -> Unit,
    private val onSelectStationTo: (String) -> Unit,
    private val onSelectInDate: (LocalDateTime) -> Unit,
    private val onSelectEmployeesCount: (Int) -> Unit,
    private val onRequestStations: (String) -> Unit,
    private val onExchangeSelectStations: () -> Unit,
    private val onSearchTickets: () -> Unit
): Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Skips only when the low two bits of changed equal 2 and the composer allows skipping;
        // for example, changed 2 can skip, while 3 or 0 always draws.
        if (changed and 3 == 2 && composer.skipping) {
             composer.skipToGroupEnd()
             } else {
            // The trace start here and the trace end below wrap TopBarUI, so a trace section
            // covers only the drawing of the top bar.
            if (isTraceInProgress()) {
                traceEventStart(122323252, changed, -1, "com.solvatec.feature.train_list.internal.SearchResultSuccess.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TrainListUI.kt:492)")
            }
            // The changed mask of 0 passes no change information about these arguments to
            // TopBarUI.
            TopBarUI(
                viewState,
                onSelectStationFrom,
                onSelectStationTo,
                onSelectInDate,
                onSelectEmployeesCount,
                onRequestStations,
                onExchangeSelectStations,
                onSearchTickets,
                composer, 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
