/*
 * Two stateless composables draw parts of a trip service screen from ServiceViewState data. Action
 * draws one action-panel entry in one of two ways: as a rounded button that shows a spinner while
 * loading, or as a centered text link. Both forms call the given onClick. AeroExpressServiceUI
 * draws a full-size background image followed by a lazy column. That column holds the route, an
 * optional booked badge and a bottom arrow.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

@Composable
fun Action(
    action: ServiceViewState.ActionPanel.Action,
    onClick: () -> Unit,
) {
    // The when expression covers both Type values, so each action is drawn either as a button or
    // as a link, never both.
    when (action.type) {
        ServiceViewState.ActionPanel.Action.Type.Button -> {
            // The button is disabled while isLoading is true, so repeated taps cannot fire onClick
            // during a pending action. Its content color also switches to brandPrimary to match
            // the spinner.
            Button(
                enabled = !action.isLoading,
                modifier = Modifier
                    .clip(CircleShape)
                    .widthIn(max = 160.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(
                    contentColor = if (action.isLoading) SmartTheme.colors.brandPrimary else SmartTheme.colors.staticColorWhiteDefault,
                ),
                onClick = onClick,
            ) {
                if (action.isLoading) {
                    // The 24dp spinner sits inside the 48dp-high button and is centered vertically
                    // through the button's row scope.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterVertically),
                        color = SmartTheme.colors.brandPrimary
                    )
                } else {
                    Text(
                        text = action.title,
                        style = SmartTheme.typography.headline17,
                    )
                }

            }
        }

        ServiceViewState.ActionPanel.Action.Type.Link -> {
            // The link has no loading state: isLoading is ignored here, so every tap on the
            // full-width text reaches onClick.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable(onClick = onClick),
                text = action.title,
                style = SmartTheme.typography.bodyText17.bold()
                    .copy(color = SmartTheme.colors.brandPrimary),
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun AeroExpressServiceUI(service: ServiceViewState.TripService.AeroExpressService) {
    // FillWidth scales the drawable to the available width. A null contentDescription marks the
    // image as decorative for accessibility services.
    Image(
        modifier = Modifier.fillMaxSize(),
        painter = painterResource(id = R.drawable.bg_aero_express),
        contentScale = ContentScale.FillWidth,
        contentDescription = null
    )

    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // All content sits in one item, so the column scrolls it as a single block instead of as
        // separate lazy entries.
        item {
            Spacer(modifier = Modifier.height(24.dp))

            // apply makes from, to, departureDate and carrierIataCode resolve against
            // service.route.
            service.route.apply {
                RouteVisualization(
                    modifier = Modifier.fillMaxWidth(),
                    details = RouteCities(from, to),
                    date = departureDate,
                    info = TransportationInfo(
                        code = AeroExpressSegment.Shuttle.asText(SmartLocales.current),
                        company = carrierIataCode
                    ),
                )
            }
            // The badge and its 8dp spacer appear only when withReservationLabel is true.
            // Otherwise the arrow comes straight after the route.
            if (service.withReservationLabel) {
                BadgeView(
                    color = SmartTheme.colors.green.copy(alpha = 0.1f),
                    height = 24.dp,
                    shape = RoundedCornerShape(4.dp),
                    isProgressEnabled = false,
                    isIconEnabled = false,
                    progressance = ProgressPlacement.Start,
                    placement = TextPlacement.End,
                    tint = MaterialTheme.colors.onBackground,
                    text = {
                        Text(
                            style = SmartTheme.typography.bodyText13.copy(SmartTheme.colors.green),
                            text = stringResource(R.string.service_asw_booked)
                        )
                    }
                )

                Spacer(modifier = Modifier.height(8.dp))
            }
            ServiceBottomArrow(
                color = SmartTheme.colors.staticColorWhiteDefault,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
