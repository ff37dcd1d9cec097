package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.OfRoute
import com.solvatec.feature.train_place.internal.feature.PlaceViewState

// Train information block: the title, the departure and arrival dates with their
// Moscow times when present, and the route as a styled text.
@Composable
private fun TrainInformation(state: PlaceViewState) {
    // The 16 dp padding frames every child, including the full-width dividers, so those dividers
    // stop 16 dp short of each edge.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The row fills the width and centres its content, so the 30 by 3 dp bar sits in the
            // middle of the block.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Divider(
                    modifier = Modifier
                        .width(30.dp)
                        .height(3.dp),
                    color = SolvatecTheme.colors.stroke
                )
            }
            Spacer(8.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = state.trainTitle,
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h5
                )
            }
            Spacer(16.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
            )
            Spacer(16.dp)
            // This outer row sets no width itself. It ends up full width because the value row
            // inside it fills the maximum width.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.train_place_departure),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h7
                    )
                }
                // Row measures its children in order, so the label row takes its own width first
                // and this row fills what is left. Arrangement.End then pins the date to the right
                // edge. Swapping the two rows or removing fillMaxWidth would put the date right
                // after the label.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = state.departureDateLocal,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.body2
                    )
                }
            }
            // A blank or whitespace-only departureDate drops this whole block, including its 6 dp
            // spacer, so the local departure row sits alone. The local row above is always drawn,
            // even when its value is empty.
            if (state.departureDate.isNotBlank()) {
                Spacer(6.dp)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.train_place_departure_msk),
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.h7
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = state.departureDate,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body2
                        )
                    }
                }
            }
            // The 16 dp gap follows whichever row came last: the local departure row or the
            // secondary departure row.
            Spacer(16.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.train_place_arrival),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h7
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = state.arrivalDateLocal,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.body2
                    )
                }
            }
            // Same rule as for departure: a blank arrivalDate hides the secondary arrival row and
            // its spacer, while the local arrival row stays.
            if (state.arrivalDate.isNotBlank()) {
                Spacer(6.dp)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.train_place_arrival_msk),
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.h7
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = state.arrivalDate,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body2
                        )
                    }
                }
            }
            Spacer(16.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
            )
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_place_route),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h7
            )
            Spacer(8.dp)
            // Stations on the route are bold, the rest is plain text.
            val annotatedString = buildAnnotatedString {
                // Segments are appended in list order, so the route text reads exactly as the list
                // is ordered. An empty route gives empty text, and the route heading is still
                // shown.
                state.route.forEach { ofRoute ->
                    when (ofRoute) {
                        is OfRoute.InOfRoute -> {
                            // Both span kinds use 14.sp, so only the weight tells stations from
                            // the rest. Changing one size without the other would mix text sizes
                            // within a single line.
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                            ) {
                                append(ofRoute.value)
                            }
                        }

                        is OfRoute.OutOfRoute -> {
                            withStyle(style = SpanStyle(fontSize = 14.sp)) {
                                append(ofRoute.value)
                            }
                        }
                    }
                }
            }
            // No style is passed here, so everything except the span font size and weight comes
            // from the default text style rather than the theme typography.
            Text(text = annotatedString, color = SolvatecTheme.colors.text.primary)
        }
    }
}
