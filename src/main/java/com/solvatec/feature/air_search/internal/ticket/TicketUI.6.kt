package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.air_search.R

/**
 * Reading state.value during composition subscribes the caller, so a new value triggers
 * recomposition of whoever called this.
 */
internal fun tariffViewText(state: MutableState<String>): String {
    return state.value
}

// Top bar of the tariff view: back button, title and a trailing spacer
@Composable
private fun TariffTopBar(
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 1:6:1 split the row in eighths; on a 360dp row the back-button slot gets 45dp,
        // the title 270dp and the trailing spacer 45dp.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            IconButton(
                onClick = onClick
            ) {
                Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
            }
        }
        Row(
            modifier = Modifier.weight(6f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ProvideTextStyle(MaterialTheme.typography.h6) {
                Text(stringResource(R.string.ticket_tariff_text))
            }
        }
        // Mirrors the back-button slot's weight so the title slot stays centred; without it the
        // title slot would stretch to the right edge.
        Spacer(Modifier.weight(1f))
    }
}
