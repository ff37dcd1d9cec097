package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.available
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

// Ticket card: airline logo, fare price, baggage and refund details, and the ticket's trips.
@Composable
fun TicketCart(
    modifier: Modifier,
    ticketViewState: ResultViewState.Ticket,
    fareViewState: ResultViewState.Ticket.Fare,
    onInformationShow: () -> Unit
) {
    Column(
        modifier = modifier.padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 12.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same airline404 drawable is shown while the logo loads and when loading
                // fails, so the 35dp slot always shows an image.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(ticketViewState.airlineLogo)
                        .crossfade(true)
                        .placeholder(R.drawable.airline404)
                        .error(R.drawable.airline404)
                        .build(),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(35.dp, 35.dp)
                )
                // When airlineCount is null, the logo stands alone with no gap and no counter.
                ticketViewState.airlineCount?.let {
                    Spacer(4.dp)
                    AirlineCounterUi(it)
                }
            }

            Spacer(modifier = Modifier.width(20.dp))

            // The full remaining width, with End alignment, pushes the price and details to the
            // right edge of the card.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.End
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // travelPolicy.apply also picks the price colour below. The attention icon and
                    // the accent-coloured price always appear together.
                    if (fareViewState.travelPolicy.apply) {
                        Icon(
                            painter = painterResource(id = R.drawable.attention_travel_policy_02),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.accent
                        )
                    }

                    // This spacer sits outside the if, so the 4dp gap stays even when the icon is
                    // hidden.
                    Spacer(4.dp)

                    Text(
                        text = fareViewState.price,
                        color = SolvatecTheme.colors.text
                            .let {
                                if (fareViewState.travelPolicy.apply) it.accent
                                else it.primary
                            },
                        style = SolvatecTheme.typography.h4
                    )
                }

                Spacer(modifier = Modifier.height(7.dp))

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = fareViewState.baggageIncludedIcon),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp)
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        // Kotlin's lowercase() is locale-invariant, so the result does not depend
                        // on the device language. The colour follows isBaggageIncluded, not the
                        // text itself.
                        Text(
                            text = fareViewState.baggageIncludedText.lowercase(),
                            color = if (fareViewState.isBaggageIncluded) SolvatecTheme.colors.available else SolvatecTheme.colors.accent,
                            style = SolvatecTheme.typography.body2
                        )
                    }

                    Spacer(modifier = Modifier.width(14.dp))

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = fareViewState.ticketRefundableIcon),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp)
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        // The refund label follows the same rule as the baggage label: "available"
                        // colour when isTicketRefundable is true, accent colour otherwise.
                        Text(
                            text = fareViewState.ticketRefundableText.lowercase(),
                            color = if (fareViewState.isTicketRefundable) SolvatecTheme.colors.available else SolvatecTheme.colors.accent,
                            style = SolvatecTheme.typography.body2,
                            modifier = Modifier.wrapContentSize(),
                            textAlign = TextAlign.Right
                        )
                    }
                }
            }
        }

        // This column has no horizontal padding, so the divider spans the card's full width. The
        // rows above and below are inset by 12dp.
        Column(
            modifier = Modifier.padding(vertical = 18.dp, horizontal = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Divider(
                modifier = Modifier.fillMaxWidth().height(1.dp),
                color = SolvatecTheme.colors.stroke
            )
        }


        Column(
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With no trips, lastIndex is -1 and the range 0..-1 is empty, so nothing is drawn.
            // This relies on lastIndex being computed from the same trips list that is indexed
            // below.
            val lastIndex = ticketViewState.trips.size - 1
            for (i in 0..lastIndex) {
                val trip = ticketViewState.trips[i]
                TripView(trip, onInformationShow)
                // Spacers go only between trips, never after the last one. Three trips give two
                // 18dp gaps.
                if (i < lastIndex) Spacer(modifier = Modifier.height(18.dp))
            }
        }
    }
}
