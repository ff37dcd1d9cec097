/*
 * Shows a search result's favorite marker: a 20 dp circular loader while a favorite change is
 * loading, otherwise a filled or empty heart picked from the favorite flag.
 */
package com.solvatec.feature.transfer.search_result.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.transfer.common.Favorite

import stg.design.components.R
import stg.design.components.components.progresses.SolvatecLoaderes

@Composable
internal fun FavoriteIcon(favoriteLoading: Boolean, favorite: Favorite) {
    when (favoriteLoading) {
        // The tint is Unspecified so the drawable keeps its own colors, and the null content
        // description makes screen readers skip the icon.
        false -> Icon(
            painter = when (favorite.favorite) {
                true -> painterResource(R.drawable.heart_check)
                false -> painterResource(R.drawable.heart_uncheck)
            },
            contentDescription = null,
            tint = Color.Unspecified,
        )

        true -> SolvatecLoaderes.Circular(
            modifier = Modifier.size(20.dp)
        )
    }
}
