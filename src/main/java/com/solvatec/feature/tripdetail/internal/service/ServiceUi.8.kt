package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.subTitle3
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

/**
 * Shows one air service segment: its airline, its departure and arrival
 * details, and the airline logo.
 */
@Composable
internal fun AirServiceSegment(segment: ServiceViewState.TripService.AirService.Route.Segment) {
    // Surface draws its shape and border inside this modifier, so this padding acts as an outer
    // margin around the card.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        shape = SolvatecShapes.medium,
        border = BorderStroke(width = 2.dp, color = SolvatecTheme.colors.stroke)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Bottom alignment keeps the h6 code and the smaller subTitle3 aircraft name on a
            // shared bottom edge. The background uses the border colour, so the header blends into
            // the outline.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SolvatecTheme.colors.stroke),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    modifier = Modifier.padding(16.dp),
                    text = segment.airlineCode,
                    style = SolvatecTheme.typography.h6
                )
                // aircraftName is optional; when it is null the header holds only the airline
                // code. This Text has vertical padding only, so its gap from the code comes from
                // the code's end padding.
                segment.aircraftName?.let {
                    Text(
                        modifier = Modifier.padding(vertical = 16.dp),
                        text = it,
                        style = SolvatecTheme.typography.subTitle3
                    )
                }
            }
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The departure and arrival rows use the same 20dp icon and 20dp gaps, so their
                // icon and time columns line up. The city columns line up only when both time
                // texts are equally wide, since each column wraps its content.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The arrow icon is decorative (no content description); the texts beside it
                    // carry the meaning.
                    Image(
                        painter = painterResource(id = R.drawable.ic_air_up),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                    )
                    // The spacer widths here and in the arrival row must stay equal, or the two
                    // rows drift apart.
                    Spacer(modifier = Modifier.width(20.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.departureTime,
                            style = SolvatecTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = segment.departureDate,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                    Spacer(modifier = Modifier.width(20.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.departureCity,
                            style = SolvatecTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = segment.departureAirport,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_air_down),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.arrivalTime,
                            style = SolvatecTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = segment.arrivalDate,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                    Spacer(modifier = Modifier.width(20.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.arrivalCity,
                            style = SolvatecTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = segment.arrivalAirport,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                }
            }
            // The divider sits outside the padded route column, so it spans the full card width
            // between the route and the airline footer.
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = SolvatecTheme.colors.stroke
            )
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ImageRequest.Builder needs a Context, and reading LocalContext here keeps it
                // tied to the current composition.
                val context = LocalContext.current
                // The same drawable is shown while the logo loads and if loading fails, so the
                // 50dp slot always holds an image. Crossfade fades from that drawable into the
                // loaded logo.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(segment.airlineLogo)
                        .crossfade(true)
                        .placeholder(R.drawable.airline404)
                        .error(R.drawable.airline404)
                        .build(),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .size(50.dp, 50.dp)
                )
                // fillMaxSize plus End alignment pushes the airline name to the far right of the
                // footer, opposite the logo.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        text = segment.airlineName,
                        style = SolvatecTheme.typography.h6
                    )
                }
            }
        }
    }
}
