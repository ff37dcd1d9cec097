package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.subTitle3
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

// Draws one flight segment: the airline and aircraft, the departure and arrival times,
// cities and airports, and the airline logo.
@Composable
private fun AirSegmentView(segment: TicketViewState.Trip.Route.Segment) {
    // The padding comes before the Surface's own border and background, so it acts as an outer
    // margin of 8 dp at the sides and 4 dp above and below.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 4.dp),
        shape = solvatecShapes.medium,
        border = BorderStroke(1.dp, SolvatecTheme.colors.stroke),
        elevation = 0.dp,
    ) {
        Column {
            // The row is bottom-aligned because the code (h6) and the aircraft name (subTitle3)
            // have different text heights.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = segment.airlineCode,
                    style = SolvatecTheme.typography.h6,
                    modifier = Modifier.padding(16.dp),
                )

                // The aircraft name is optional; when it is null, the header shows only the
                // airline code. It has no start padding because the code's 16 dp end padding
                // already separates the two.
                segment.aircraftName?.let {
                    Text(
                        text = it,
                        style = SolvatecTheme.typography.subTitle3,
                        modifier = Modifier.padding(vertical = 16.dp),
                    )
                }
            }

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )

            Column(
                modifier = Modifier.padding(16.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_air_up),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )

                    // This 20 dp gap matches the arrival row's gap, which keeps both icons and
                    // their text columns aligned.
                    Spacer(modifier = Modifier.width(20.dp))

                    // The 2f and 5f weights split the width left after the fixed 50 dp (20 dp
                    // icon, 20 dp spacer, 10 dp spacer) in a 2:5 ratio. On a 400 dp inner row, 350
                    // dp is left: about 100 dp for time and date, and 250 dp for city and airport.
                    Column(
                        modifier = Modifier.weight(2f),
                    ) {
                        Text(
                            text = segment.departureTime,
                            style = SolvatecTheme.typography.h6,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        Text(
                            text = segment.departureDate,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary,
                        )
                    }

                    Spacer(modifier = Modifier.width(10.dp))

                    Column(
                        modifier = Modifier.weight(5f),
                    ) {
                        Text(
                            text = segment.departureCity,
                            style = SolvatecTheme.typography.h6,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        // The airport name is highlighted in the accent colour when
                        // replaceDepartureAirport is set, and secondary otherwise.
                        Text(
                            text = segment.departureAirport,
                            style = SolvatecTheme.typography.body,
                            color = if (segment.replaceDepartureAirport) {
                                SolvatecTheme.colors.text.accent
                            } else {
                                SolvatecTheme.colors.text.secondary
                            },
                        )
                    }
                }

                // This spacer separates departure from arrival. It sits between the two rows, so
                // the rows need no padding of their own.
                Spacer(modifier = Modifier.height(20.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_air_down),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )

                    Spacer(modifier = Modifier.width(20.dp))

                    // These weights and spacers must match the departure row, or the arrival
                    // columns will not line up under the departure columns.
                    Column(
                        modifier = Modifier.weight(2f),
                    ) {
                        Text(
                            text = segment.arrivalTime,
                            style = SolvatecTheme.typography.h6,
                            color = SolvatecTheme.colors.text.primary,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        Text(
                            text = segment.arrivalDate,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary,
                        )
                    }

                    Spacer(modifier = Modifier.width(10.dp))

                    Column(
                        modifier = Modifier.weight(5f),
                    ) {
                        Text(
                            text = segment.arrivalCity,
                            style = SolvatecTheme.typography.h6,
                            color = SolvatecTheme.colors.text.primary,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        // This matches the departure airport's colouring, so a replaced arrival
                        // airport is highlighted the same way.
                        Text(
                            text = segment.arrivalAirport,
                            style = SolvatecTheme.typography.body,
                            color = if (segment.replaceArrivalAirport) {
                                SolvatecTheme.colors.text.accent
                            } else {
                                SolvatecTheme.colors.text.secondary
                            },
                        )
                    }
                }
            }

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )

            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The placeholder and error use the same drawable, so a slow logo and a failed
                // logo look identical.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(segment.airlineLogo)
                        .crossfade(true)
                        .placeholder(R.drawable.airline404)
                        .error(R.drawable.airline404)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.size(35.dp),
                    contentScale = ContentScale.Fit,
                )

                // fillMaxSize with End alignment pushes the airline name to the far edge, opposite
                // the logo.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.End,
                ) {
                    Text(
                        text = segment.airlineName,
                        style = SolvatecTheme.typography.h6,
                    )
                }
            }
        }
    }
}
