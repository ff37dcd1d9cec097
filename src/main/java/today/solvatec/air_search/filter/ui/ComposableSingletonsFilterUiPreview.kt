/*
 * Feeds Main a hand-built FilterViewState so the filter screen can render with no store behind it;
 * the lambda held in `ComposableSingletons$FilterUiKt` calls this function.
 */
package today.solvatec.air_search.filter.ui

import androidx.compose.runtime.Composable

import stg.presentation.business.Checkable

import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.filter.store.FilterViewState
import today.solvatec.air_search.filter.store.QuickFilter

// Filter screen with sample data and no-op callbacks
@Suppress("ktlint:standard:function-naming")
@Composable
internal fun Preview() {
    // Positional arguments: the first three lists hold quick filters, transfer-count options and
    // travel policies, each wrapped in a Checkable with its checked flag. All quick filters and
    // transfer options start checked, and only the first travel policy does. The three nulls and
    // three trues fill the remaining constructor slots.
    val state = FilterViewState(
        listOf(
            Checkable(
                true,
                FilterViewState.QuickFilterView(QuickFilter.BAGGAGE, "C багажом")
            ),
            Checkable(
                true,
                FilterViewState.QuickFilterView(QuickFilter.REFUNDABLE, "Возвратные")
            ),
        ),
        listOf(
            Checkable(
                true,
                FilterViewState.Change("Без пересадок", AirSearchRequest.Filters.Changes.WITHOUT)
            ),
            Checkable(
                true,
                FilterViewState.Change("1 пересадка", AirSearchRequest.Filters.Changes.WITHOUT)
            ),
            Checkable(
                true,
                FilterViewState.Change("2+ пересадки", AirSearchRequest.Filters.Changes.WITHOUT)
            ),
        ),
        listOf(
            Checkable(
                true,
                FilterViewState.TravelPolicy("Не выбрана", "")
            ),
            Checkable(
                false,
                FilterViewState.TravelPolicy("Политика командировок", "")
            ),
            Checkable(
                false,
                FilterViewState.TravelPolicy("Политика для сотрудников", "")
            ),
        ),
        null,
        null,
        null,
        true,
        true,
        true,
    )
    // Main takes the state followed by nine callbacks, and each one is an empty lambda here, so
    // every callback does nothing in this preview.
    Main(
        state,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
}
