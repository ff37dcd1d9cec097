package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_detail.internal.feature.DetailViewState

// Tariff row: type and price on the left, seat pairs on the right; a click reports the tariff.
@Composable
private fun TariffView(
    tariff: DetailViewState.Car.Tariff,
    onSelectTariff: (serviceClass: Int, typeName: String, tariff: String, seats: String) -> Unit
) {
    // Only the first seat pair's first value is reported; with no seats the callback gets an empty
    // string instead of failing.
    Row(
        modifier = Modifier.clickable { onSelectTariff(tariff.serviceClass, tariff.typeShow, tariff.tariff, tariff.seats.firstOrNull()?.first ?: "") },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both columns take weight 1f, so each gets half of what is left after the 16.dp gap.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = tariff.typeShow,
                style = SolvatecTheme.typography.body2,
                color = SolvatecTheme.colors.text.primary
            )

            Spacer(8.dp)

            Text(
                text = tariff.tariff,
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary
            )
        }

        Spacer(16.dp)

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each seat pair is its own line; an empty list leaves this column blank.
            tariff.seats.forEach { pair ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = pair.first,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }

                    // Filling the remaining width pushes the second value to the right edge, so
                    // the two values sit at opposite ends of the line.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = pair.second,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }
                }

                // Added after every pair, the last included, so the column ends with a trailing
                // gap.
                Spacer(16.dp)
            }
        }

    }
}
