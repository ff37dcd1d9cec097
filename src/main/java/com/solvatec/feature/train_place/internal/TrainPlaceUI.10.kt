package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.caption
import com.solvatec.core.design_system.common.notification
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_place.internal.feature.PlaceType
import com.solvatec.feature.train_place.internal.feature.PlaceViewState

@Composable
private fun PlaceView(
    place: PlaceViewState.Scheme.CarInfo.Level.Section.Place,
    offset: Int,
    onClick: (number: String, type: PlaceType?) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
    ) {
        // The gap is measured from offset, so a place with top 40 and offset 10 gets a 30.dp
        // spacer.
        Spacer(modifier = Modifier.height((place.css.top - offset).dp))

        // Selection is checked first, so a selected place uses the accent color even when
        // disabled.
        val resolvePlaceColor = when {
            place.selected -> SolvatecTheme.colors.accent
            !place.disabled -> place.color
            else -> SolvatecTheme.colors.notification
        }

        Box(modifier = Modifier
            .size(
                width = place.css.width.dp,
                height = place.css.height.dp
            )
            .background(resolvePlaceColor)
            .clickable(place.disabled.not()) {
                // Only an unselected place of type ALL reports its type; a selected ALL place or
                // any other type passes null.
                if (place.type == PlaceType.ALL && !place.selected) {
                    onClick(place.number, PlaceType.ALL)
                } else {
                    onClick(place.number, null)
                }
            },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = place.number,
                color = SolvatecTheme.colors.text.white,
                style = SolvatecTheme.typography.caption
            )
        }
    }
}
