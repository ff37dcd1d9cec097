/*
 * Captures every argument of one TrainListUI call, including both change masks, so the composer
 * can later invoke it as a two-argument function and repeat that call with only the first mask
 * altered.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.runtime.Composer
import com.solvatec.feature.train_list.internal.feature.ListViewState
import kotlinx.datetime.LocalDateTime

// Restart lambda that recomposes TrainListUI with its captured arguments
internal class TrainListUIExternalLambda(
    private val viewState: ListViewState,
    private val onSelectStationFrom: (String) -> Unit,
    private val onSelectStationTo: (String) -> Unit,
    private val onSelectInDate: (LocalDateTime) -> Unit,
    private val onSelectEmployeesCount: (Int) -> Unit,
    private val onRequestStations: (String) -> Unit,
    private val onExchangeSelectStations: () -> Unit,
    private val onSearchTickets: () -> Unit,
    private val onTrainInformation: (ListViewState.Train) -> Unit,
    private val onTrainDetail: (Int, Int?) -> Unit,
    private val onEmpty: () -> Unit,
    private val onBack: () -> Unit,
    private val onRetry: () -> Unit,
    private val onDismissSheet: () -> Unit,
    private val changed: Int,
    private val changed1: Int
): Function2<Composer, Int, Unit> {
    /**
     * Each invocation runs TrainListUI again with the same captured state and callbacks, so a new
     * view state arrives only through a new instance of this class.
     */
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        // The first mask is passed with its low bit set: a captured 6 becomes 7 and 0 becomes 1.
        // The second mask goes through as captured.
        TrainListUI(
            viewState,
            onSelectStationFrom,
            onSelectStationTo,
            onSelectInDate,
            onSelectEmployeesCount,
            onRequestStations,
            onExchangeSelectStations,
            onSearchTickets,
            onTrainInformation,
            onTrainDetail,
            onEmpty,
            onBack,
            onRetry,
            onDismissSheet,
            composer, changed or 1, changed1
        )
    }
}
