package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

/*
 * Lays out a transfer service's car icon, class, type, seats, date and time.
 */
@Composable
fun TransferServiceUI(
    service: ServiceViewState.TripService.TransferService,
) {
    // fillMaxSize with TopStart pins the whole layout to the top-left corner, even when the parent
    // offers more room.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = service.title,
                modifier = Modifier.padding(16.dp),
                style = SolvatecTheme.typography.h3,
            )
            // Because padding comes after fillMaxWidth, it sits outside the bordered shape. This
            // keeps the card 8dp in from each side.
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                shape = solvatecShapes.medium,
                border = BorderStroke(2.dp, SolvatecTheme.colors.stroke),
            ) {
                // Top alignment keeps the class text level with the top of the icon, not centred
                // on the taller icon column.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A null contentDescription marks the image as decorative, so
                        // accessibility services skip it. The readable details come from the texts
                        // beside it.
                        Image(
                            painter = painterResource(service.carIcon),
                            contentDescription = null,
                            modifier = Modifier.size(100.dp),
                        )
                        Spacer(Modifier.height(4.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Image(
                                painter = painterResource(R.drawable.transfer_seats),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                            )
                            Spacer(Modifier.width(16.dp))
                            // The seat count is passed as a format argument to the shared seats
                            // string. The resource therefore needs a matching placeholder.
                            Text(
                                text = stringResource(
                                    id = com.solvatec.core.presentation.R.string.seats,
                                    service.capacity
                                ),
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.h5,
                            )
                        }
                    }
                    // This column has no weight, so it only takes the width its text needs next to
                    // the 100dp icon. A long car class or type may be squeezed against the card
                    // edge.
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = service.carClass,
                            style = SolvatecTheme.typography.h4,
                        )
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = service.carType,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.h5,
                        )
                    }
                }
            }
            // The gap between the two cards is this 16dp plus the 4dp vertical padding on each
            // card, so 24dp in total.
            Spacer(Modifier.height(16.dp))
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                shape = solvatecShapes.medium,
                border = BorderStroke(2.dp, SolvatecTheme.colors.stroke),
            ) {
                // The fixed 100dp height minus 16dp of vertical padding at top and bottom leaves
                // 68dp for each column: a label, an 8dp spacer and a value. Longer text here is
                // clipped rather than growing the card.
                Row(
                    modifier =
                        Modifier
                            .height(100.dp)
                            .padding(horizontal = 0.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both columns have weight(1f), so they split whatever width the divider
                    // leaves. For example, a 300dp row gives each column (300 - 1) / 2 = 149.5dp.
                    Column(
                        modifier =
                            Modifier
                                .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // SpaceEvenly with a single child centres the label inside its column,
                        // even though the column itself aligns its children to Start.
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = stringResource(id = com.solvatec.core.presentation.R.string.date),
                                style = SolvatecTheme.typography.h4,
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = service.date,
                                style = SolvatecTheme.typography.h5,
                            )
                        }
                    }
                    // The Row at 128 has a fixed height, so fillMaxHeight stretches this divider
                    // to the full 68dp content height. The 1dp width makes it a vertical line
                    // between the date and time columns.
                    Divider(
                        modifier =
                            Modifier
                                .width(1.dp)
                                .fillMaxHeight(),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 2.dp,
                    )
                    Column(
                        modifier =
                            Modifier
                                .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = stringResource(id = com.solvatec.core.presentation.R.string.time),
                                style = SolvatecTheme.typography.h4,
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = service.time,
                                style = SolvatecTheme.typography.h5,
                            )
                        }
                    }
                }
            }
        }
    }
}
