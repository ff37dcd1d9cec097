/*
 * Renders a row of filter chips below a 16dp gap, one chip per entry in the state's filter list.
 * It is a composable function object, so it can be passed wherever a plain `@Composable () ->
 * Unit` is expected. Clicking a chip reports that filter to the caller.
 */
package com.solvatec.feature.favorite.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solvatec.feature.favorite.store.FavoriteViewState
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.extensions.Spacer

/**
 * The column scope is stored so that `invoke` can call the `ColumnScope` `Spacer` extension.
 */
internal class MainFilterChipsContent(
    private val columnScope: ColumnScope,
    private val state: FavoriteViewState,
    private val onFilterClick: (FavoriteViewState.Filter) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        columnScope.Spacer(16.dp)

        // Chips follow the order of `state.filter`. An empty list leaves only the spacer.
        state.filter.forEach { filter ->
            val chipsModifier = Modifier
                .clip(ChipTypes.round().shape)
                .clickable { onFilterClick(filter) }

            // The selected flag picks the deep palette, and every other filter gets the medium
            // gray one.
            val chipsColors =
                if (filter.isSelected) ChipColors.deep() else ChipColors.mediumGray()

            val chipsSizes = ChipSizes.big()

            val chipsType = ChipTypes.round()

            SolvatecChips.Primary(
                modifier = chipsModifier,
                colors = chipsColors,
                sizes = chipsSizes,
                type = chipsType,
                text = filter.name,
            )
        }
    }
}
