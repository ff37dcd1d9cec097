package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

// Draws one transfer segment inside a bordered surface: the connection label, the change
// duration, and either an attention row or the connecting airport and city.
@Composable
private fun AirTransferView(
    segment: TicketViewState.Trip.Route.Segment,
) = Surface(
    modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 20.dp),
    shape = solvatecShapes.medium,
    border = BorderStroke(2.dp, SolvatecTheme.colors.stroke),
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Row {
                // Measured first, so the label keeps its natural width and is never squeezed by
                // the duration.
                Row {
                    Text(
                        text = stringResource(R.string.air_filter_connection),
                        style = SolvatecTheme.typography.h4
                    )
                }
                // Row children without weight are measured in order, so this row fills only the
                // width left after the label, and End arrangement pins the duration to the right
                // edge.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    Text(
                        text = segment.changeDuration,
                        style = SolvatecTheme.typography.h4
                    )
                }
            }
            // Keeps a fixed gap between the heading row and whichever detail row follows.
            Spacer(modifier = Modifier.height(16.dp))
         // When the arrival airport is replaced, the warning row takes the place of the airport
         // and city, so they are not shown for this segment.
         if (segment.replaceArrivalAirport) {
             Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                 Icon(
                     painter = painterResource(R.drawable.attention_travel_policy_02),
                     contentDescription = "",
                     tint = SolvatecTheme.colors.accent
                 )
                 Spacer(8.dp)
                 Text(
                     text = stringResource(R.string.air_attetion_changing),
                     color = SolvatecTheme.colors.text.accent,
                     style = SolvatecTheme.typography.h6,
                 )
             }
         } else {
             // Airport and city are joined as given, with no check for empty parts.
             Text(
                 text = segment.connectionAirport + ", " + segment.connectionCity,
                 color = SolvatecTheme.colors.text.secondary,
                 style = SolvatecTheme.typography.body
             )
         }
        }
    }
}
