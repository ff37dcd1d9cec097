/*
 * Draws the result screen's filter bar: a filter chip with an optional count badge, one chip per
 * quick filter, then a sort chip. Each chip is clickable only while state.topBarIsActive is true,
 * and is greyed out otherwise. Taps leave through onFilter, through onFilterClick with the tapped
 * filter's tag, or by setting sortIsOpened to true, a state the caller owns and reads.
 */
package today.solvatec.air_search.result.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import stg.design.components.components.badges.SolvatecBadges
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.presentation.business.isChecked

import today.solvatec.air_search.common.entity.QuickFilterSearch
import today.solvatec.air_search.result.store.SearchResultViewState

@Composable
internal fun MainFilters(
    state: SearchResultViewState,
    onFilter: () -> Unit,
    onFilterClick: (QuickFilterSearch) -> Unit,
    sortIsOpened: MutableState<Boolean>
) {
    // The filter and sort chips share this colour, while the quick-filter chips choose their own
    // below.
    val chipColors = if (state.topBarIsActive) {
        ChipColors.mediumGray()
    } else {
        ChipColors.mediumGrayDisable()
    }

    // TopEnd alignment places the badge over the filter chip's upper right corner.
    Box(contentAlignment = Alignment.TopEnd) {
        SolvatecChips.Primary(
            modifier = Modifier.clickable(enabled = state.topBarIsActive) { onFilter() },
            icon = painterResource(id = stg.design.components.R.drawable.filter),
            colors = chipColors,
            sizes = ChipSizes.big(),
            type = ChipTypes.round()
        )

        // The badge appears only when a count is present, so a null count hides it.
        if (state.filterCount != null) {
            SolvatecBadges.Badge(
                count = state.filterCount
            )
        }
    }

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        state.filters.forEach {
            val checked = it.isChecked

            // Keyed on the callback and the filter, so a new lambda is built only when either one
            // changes.
            val itemOnClick = remember(onFilterClick, it) {
                {
                    onFilterClick(it.value.tag)
                }
            }

            SolvatecChips.Primary(
                modifier = Modifier.clickable(enabled = state.topBarIsActive, onClick = itemOnClick),
                text = it.value.text,
                colors = when {
                    !state.topBarIsActive -> ChipColors.mediumGrayDisable()
                    checked -> ChipColors.deep()
                    else -> ChipColors.mediumGray()
                },
                sizes = ChipSizes.big(),
                type = ChipTypes.round()
            )
        }
    }

    // Remembered with no keys, so the same lambda is kept across recompositions.
    val onSortClick = remember {
        {
            sortIsOpened.value = true
        }
    }

    SolvatecChips.Primary(
        modifier = Modifier.clickable(enabled = state.topBarIsActive, onClick = onSortClick),
        icon = painterResource(id = stg.design.components.R.drawable.sort_arrow),
        colors = chipColors,
        sizes = ChipSizes.big(),
        type = ChipTypes.round()
    )
}
