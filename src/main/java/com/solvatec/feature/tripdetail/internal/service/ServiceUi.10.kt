package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

// Train service card: its title, the ticket header, the departure and arrival times,
// travel time, car and seat details, and the e-ticket number when there is one.
@Composable
fun TrainServiceUI(
    service: ServiceViewState.TripService.TrainService
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            Text(
                text = service.title,
                modifier = Modifier.padding(16.dp),
                style = SolvatecTheme.typography.h3
            )
            // Padding comes after fillMaxWidth, and Surface draws its border inside the given
            // modifier. The 2dp border therefore sits 8dp in from each side and 4dp from the
            // neighbours above and below.
            Surface(
                shape = solvatecShapes.medium,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                border = BorderStroke(
                    width = 2.dp,
                    color = SolvatecTheme.colors.stroke
                )
            ) {
                Column {
                    // The header band uses the border colour as its fill, so it merges with the
                    // card outline.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = SolvatecTheme.colors.stroke)
                    ) {
                        // The train number is passed as the format argument of the ticket title
                        // string.
                        Text(
                            text = stringResource(
                                id = R.string.trip_detail_train_ticket_title,
                                service.trainNumber
                            ),
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
                            style = SolvatecTheme.typography.h4
                        )
                        // The service title appears again here, under the train number, inside the
                        // ticket header.
                        Text(
                            text = service.title,
                            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.subTitle1
                        )
                    }
                    Column {
                        Row(modifier = Modifier.padding(16.dp)) {
                            Column {
                                Text(text = service.departureTime, style = SolvatecTheme.typography.h4)
                            }
                            // This column fills the width the departure column leaves over, and
                            // End alignment pins the arrival time to the right edge. Row measures
                            // unweighted children in order, so the departure column must stay
                            // unsized or it would take all the width.
                            Column(
                                horizontalAlignment = Alignment.End,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(text = service.arrivalTime, style = SolvatecTheme.typography.h4)
                            }
                        }
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(
                                text = service.travelTime,
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.subTitle1
                            )
                        }
                        // The divider matches the border in colour and 2dp thickness, separating
                        // the timing block from the seat block.
                        Divider(
                            color = SolvatecTheme.colors.stroke,
                            thickness = 2.dp,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Row(modifier = Modifier.padding(16.dp)) {
                            Column {
                                Text(
                                    text = stringResource(
                                        id = com.solvatec.core.presentation.R.string.train_car,
                                        service.carNumber
                                    ),
                                    style = SolvatecTheme.typography.h4
                                )
                            }
                            // Same layout as the time row: the seat number is pinned right, and
                            // the car number keeps its natural width on the left.
                            Column(
                                horizontalAlignment = Alignment.End,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(
                                    text = stringResource(
                                        id = com.solvatec.core.presentation.R.string.train_place,
                                        service.placeNumber
                                    ),
                                    style = SolvatecTheme.typography.h4
                                )
                            }
                        }
                        Column(modifier = Modifier.padding(16.dp)) {
                            // Car type and service class share one line, so "A" and "B" show as "A
                            // | B".
                            Text(
                                text = service.carTypeDescription + " | " + service.classService,
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.subTitle1
                            )
                        }
                    }
                }
            }
            // The e-ticket line is left out when ticketNumber is empty or only whitespace. When
            // present, it sits below the bordered card rather than inside it.
            if (!service.ticketNumber.isBlank()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = stringResource(
                            id = com.solvatec.core.presentation.R.string.eTicket,
                            service.ticketNumber
                        ),
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.subTitle1
                    )
                }
            }
        }
    }
}
