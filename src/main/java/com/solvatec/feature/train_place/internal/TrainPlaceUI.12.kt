package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.PlaceViewState

/**
 * The whole 64dp row is clickable, not just the checkbox.
 */
@Composable
fun ItemView(
    place: PlaceViewState.Places.PlaceTariff,
    checked: Boolean,
    onClick: () -> Unit,
) = Row(
    modifier = Modifier
        .height(64.dp)
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .clickable { onClick() },
    verticalAlignment = Alignment.CenterVertically,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The new checked value is ignored and the same onClick as the row fires, so the caller
        // owns the state and a tap on either toggles it once.
        Checkbox(
            checked = checked,
            onCheckedChange = { onClick() },
            colors = CheckboxDefaults.colors(checkedColor = SolvatecTheme.colors.accent)
        )
        Spacer(12.dp)
        Text(
            text = place.number.toString(),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h6,
        )
    }
    // Filling the width left after the number row and arranging to End pins the icon and price to
    // the right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.End,
    ) {
        // When travelPolicy is true, the icon appears and the price below turns accent; the icon
        // has no content description, so screen readers skip it.
        if (place.travelPolicy) {
            Icon(
                painter = painterResource(R.drawable.attention_travel_policy_02),
                contentDescription = null,
                tint = SolvatecTheme.colors.accent,
            )
            Spacer(8.dp)
        }
        Text(
            text = place.price,
            color = if (place.travelPolicy) SolvatecTheme.colors.text.accent else SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )
    }
}
