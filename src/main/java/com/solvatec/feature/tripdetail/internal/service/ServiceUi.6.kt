package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

// Draws an aero express service: its title, city, check-in date, description
// and, when one is set, the e-ticket.
@Composable
fun AeroExpressServiceUI(service: ServiceViewState.TripService.AeroExpressService) {
    // The Box takes all available space and pins the column to the top-start corner.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = service.title,
                style = SolvatecTheme.typography.h3,
                modifier = Modifier.padding(16.dp)
            )
            // The padding comes after fillMaxWidth, so it insets the bordered card by 8.dp on each
            // side instead of widening it.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                shape = SolvatecShapes.medium,
                border = BorderStroke(
                    2.dp,
                    SolvatecTheme.colors.stroke
                )
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The background comes before the padding in the chain, so the fill also
                    // covers the padded area. Using the stroke color makes the header band match
                    // the card border.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(SolvatecTheme.colors.stroke)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = service.city,
                            style = SolvatecTheme.typography.h4
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = service.checkInDate,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.h5
                        )
                    }
                    // The divider's 2.dp thickness and stroke color match the Surface border, so
                    // the line reads as part of the frame.
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 2.dp
                    )
                    // The larger 24.dp vertical padding sets the description apart from the header
                    // band above it.
                    Text(
                        text = service.description,
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.h5,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 24.dp)
                    )
                }
            }
            // A blank or whitespace-only ticket hides the e-ticket line entirely, so no label is
            // drawn with an empty number.
            if (service.ticket.isNotBlank()) {
                // The ticket value is passed as the format argument of the eTicket string
                // resource.
                Text(
                    text = stringResource(
                        com.solvatec.core.presentation.R.string.eTicket,
                        service.ticket
                    ),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.h5,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                )
            }
        }
    }
}
