/*
 * Packages a result view state and eight callbacks into an object that is itself a no-argument
 * composable, so the top bar fits any slot typed as @Composable () -> Unit. Calling it forwards
 * every stored value unchanged to AeroexpressTopBarUI.
 */
package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.runtime.Composable
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDateTime

internal class SearchResultTopBar(
    private val viewState: ResultViewState,
    private val onSelectRoute: (String) -> Unit,
    private val onSearchTickets : () -> Unit,
    private val onSelectInDate: (LocalDateTime) -> Unit,
    private val onSelectOutDate: (LocalDateTime?) -> Unit,
    private val onCleanCalendarBack: () -> Unit,
    private val onSelectEmployeesCount: (Int) -> Unit,
    private val onSelectTariffType: (TariffType) -> Unit
) : @Composable () -> Unit {

    /**
     * viewState is a constructor val, so each instance renders one fixed state, and a newer state
     * needs a new instance.
     */
    @Composable
    override fun invoke() {
        AeroexpressTopBarUI(
            viewState = viewState,
            onSelectRoute = onSelectRoute,
            onSearchTickets = onSearchTickets,
            onSelectInDate = onSelectInDate,
            onSelectOutDate = onSelectOutDate,
            onCleanCalendarBack = onCleanCalendarBack,
            onSelectEmployeesCount = onSelectEmployeesCount,
            onSelectTariffType = onSelectTariffType
        )
    }
}
