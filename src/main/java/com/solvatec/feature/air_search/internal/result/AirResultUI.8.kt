package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.mark
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

// Draws one trip of a search result: route, times, stops and duration.
@Composable
fun TripView(
    tripViewState: ResultViewState.Ticket.Trip,
    onInformationShow: () -> Unit
) {
    // The indirect-route notice and its spacing appear only for indirect routes. Otherwise the
    // trip starts at the airport codes.
    if (tripViewState.indirectRoute) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(id = R.string.air_indirect_route),
                color = SolvatecTheme.colors.text.accent,
                style = SolvatecTheme.typography.body
            )
            Spacer(8.dp)
            Icon(
                painter = painterResource(id = R.drawable.dialog_info_1),
                contentDescription = null,
                modifier = Modifier.clickable { onInformationShow() },
                tint = SolvatecTheme.colors.accent
            )
        }
        // This spacing separates the notice from the airport codes and is added only with the
        // notice.
        Spacer(modifier = Modifier.height(8.dp))
    }

    // Rows here are emitted straight into the caller's layout, so they stack vertically only when
    // TripView is called inside a Column.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row(modifier = Modifier.padding(vertical = 2.dp)) {
            Text(
                text = tripViewState.departureAirportCode,
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body2
            )
        }
        // fillMaxWidth takes the width left after the departure code, and End places the arrival
        // code at the right edge, under the arrival time.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            Text(
                text = tripViewState.arrivalAirportCode,
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body
            )
        }
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Row {
            Text(
                text = tripViewState.departureTime,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3
            )
        }
        // Weight 1f gives this row all width left after both times, which pushes the arrival time
        // to the right edge.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With segments above zero, the count badge sits between two dividers of weight 1f
            // each, so the badge stays centred between the two times. For example, 2 segments
            // shows "2" with equal lines on either side.
            if (tripViewState.segments > 0) {
                Row(modifier = Modifier.weight(1f)) {
                    Divider(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        color = SolvatecTheme.colors.icons
                    )
                }
                Row(horizontalArrangement = Arrangement.Center) {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .background(SolvatecTheme.colors.stroke)
                            .clip(solvatecShapes.medium),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "${tripViewState.segments}")
                    }
                }
                Row(modifier = Modifier.weight(1f)) {
                    Divider(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        color = SolvatecTheme.colors.icons
                    )
                }
            } else {
                // With zero segments, one divider spans the whole gap instead of the badge.
                Divider(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    color = SolvatecTheme.colors.icons
                )
            }
        }
        Row(horizontalArrangement = Arrangement.End) {
            Text(
                text = tripViewState.arrivalTime,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3
            )
        }
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Row {
            Text(
                text = tripViewState.totalTime,
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body2
            )
        }
        // A blank daysBetweenDate hides the day marker, so only the total time is shown.
        if (tripViewState.daysBetweenDate.isNotBlank()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = tripViewState.daysBetweenDate,
                    color = SolvatecTheme.colors.mark,
                    style = SolvatecTheme.typography.body2
                )
            }
        }
    }
}
