/*
 * Lays out one card from a Service model, showing each optional field only when it is non-null or
 * non-empty, so the card's height follows the data. The card itself has no padding. The 16 dp
 * padding sits on an inner column that holds the details, and below it the divider and the
 * caller's content run to the card's edges. The caller wires interaction through three hooks: the
 * menu slot, the more icon's click and the click on the travellers line.
 */
package com.solvatec.feature.trips.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.others.SolvatecOthers
import stg.design.theme.DesignSystemTheme

/**
 * Card of a trip in the trips list, or of a service in a trip: title with the status and the menu
 * slot, the service chips, then the dates, travellers, address and price that are present.
 * content is drawn at the bottom of the card; a tap on the travellers line calls onStatus.
 */
@Composable
fun TripUniversalCard(
    service: Service,
    modifier: Modifier = Modifier,
    contextMenu: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    onMoreClick: () -> Unit = {},
    onStatus: () -> Unit = {},
) {
    // Zero padding here lets the divider and the bottom content span the full width.
    SolvatecCards.Primary(
        modifier = modifier.fillMaxWidth(),
        values = PaddingValues(0.dp),
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column {
            // Absent fields emit nothing, so they leave no extra 8 dp gap.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Top alignment keeps the menu beside the first line of a title that wraps.
                Row(verticalAlignment = Alignment.Top) {
                    // weight(1f) gives the title all the width the menu does not take, so long
                    // titles wrap rather than push the menu out.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = service.title,
                        style = DesignSystemTheme.typography.titleXS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                    // The menu slot replaces the plain "more" button when the caller gives one.
                    if (contextMenu != null) {
                        // The slot draws its own trigger; onMoreClick is never called on this
                        // path.
                        contextMenu()
                    } else {
                        Icon(
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(onClick = onMoreClick),
                            painter = painterResource(stg.design.components.R.drawable.more),
                            contentDescription = null,
                        )
                    }
                }
                service.status?.let { Status(status = it) }
                // Skipping an empty list avoids an empty row and its gap.
                if (service.chips.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // All chips share one row, which does not wrap.
                        service.chips.forEach { chip ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    modifier = Modifier.size(20.dp),
                                    painter = painterResource(chip.icon),
                                    contentDescription = chip.name,
                                )
                                // A chip with a null name shows only its icon.
                                chip.name?.let {
                                    Text(
                                        modifier = Modifier.padding(start = 4.dp),
                                        text = it,
                                        style = DesignSystemTheme.typography.bodyS,
                                    )
                                }
                            }
                        }
                    }
                }
                service.dateInterval?.let { CardLine(it) }
                if (service.employee.isNotEmpty()) {
                    // Example: employees with values X and Y and passengerCount 3 give "X, Y, 3";
                    // a null count adds nothing.
                    Text(
                        modifier = Modifier.clickable(onClick = onStatus),
                        text = service.employee.joinToString { it.value } +
                            service.passengerCount?.let { ", $it" }.orEmpty(),
                        style = DesignSystemTheme.typography.bodyM,
                        color = DesignSystemTheme.colors.text.mediumContrast,
                    )
                }
                service.address?.let { address ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The application icon is drawn only inside the address row, so it never
                        // appears without an address.
                        service.availableApplication?.let {
                            Image(
                                modifier = Modifier
                                    .padding(end = 4.dp)
                                    .size(20.dp),
                                painter = painterResource(it),
                                contentDescription = null,
                            )
                        }
                        CardLine(address)
                    }
                }
                service.freeCancellation?.let { CardLine(it) }
                // Each detail is one line "name: value", e.g. name Seat and value 12A give "Seat:
                // 12A".
                service.serviceDetails.forEach { CardLine("${it.name}: ${it.value}") }
                service.price?.let {
                    Text(
                        text = it,
                        style = DesignSystemTheme.typography.subtitleM,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                }
            }
            // Without content the card ends at the details, with no divider.
            if (content != null) {
                SolvatecOthers.Divider()
                content()
            }
        }
    }
}

/**
 * Style of every secondary line; the travellers text repeats it inline because it also needs a
 * click modifier.
 */
@Composable
private fun CardLine(text: String) {
    Text(
        text = text,
        style = DesignSystemTheme.typography.bodyM,
        color = DesignSystemTheme.colors.text.mediumContrast,
    )
}
