package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

import stg.design.theme.DesignSystemScaffold

@Composable
internal fun AirView(
    viewState: TicketViewState,
    onClose: () -> Unit,
    onSelectTariff: () -> Unit,
    onInformationShow: () -> Unit,
) {
    DesignSystemScaffold {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            Column {
                TopAppBar(
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = SolvatecTheme.colors.background.secondary,
                    elevation = 1.dp,
                ) {
                    // back button
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .size(24.dp)
                            .clickable(onClick = onClose),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Icon(
                            painterResource(R.drawable.arrow_back),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.text.primary
                        )
                    }
                }

                // The weight makes the list take only the height left after the footer is
                // measured, so the price and the select button stay on screen however many trips
                // there are. Without it, a long list would push the footer off the bottom.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f, false)
                        .fillMaxSize()
                ) {
                    // The ticket summary always comes first. After it comes one row per trip, so
                    // an empty trips list shows only the summary.
                    item {
                        TicketItemUI(viewState)
                    }

                    items(viewState.trips) { trip ->
                        TicketTripUI(
                            trip = trip,
                            onInformationShow = onInformationShow
                        )
                    }
                } // LazyColumn

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                ) {
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp
                    )
                    Row(modifier = Modifier.padding(8.dp)) {
                        Row {
                            Text(
                                text = stringResource(R.string.air_filter_price),
                                style = SolvatecTheme.typography.h5,
                                color = SolvatecTheme.colors.text.primary
                            )
                        }
                        // Filling the remaining width with End arrangement pins the icon and price
                        // to the right edge, while the label row keeps its natural width on the
                        // left.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon and the accent price colour below use the same condition.
                            // Both flags must be true; keep the two checks in step.
                            if (viewState.travelPolicyApply && viewState.travelPolicyBan) {
                                Icon(
                                    painterResource(id = R.drawable.attention_travel_policy_02),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.accent,
                                )
                            }
                            // The spacer is drawn even when the icon is hidden, so the price
                            // always keeps a 4dp gap at its start.
                            Spacer(4.dp)
                            Text(
                                text = viewState.price,
                                style = SolvatecTheme.typography.h3,
                                color = if (viewState.travelPolicyApply && viewState.travelPolicyBan) {
                                    SolvatecTheme.colors.text.accent
                                } else {
                                    SolvatecTheme.colors.text.primary
                                }
                            )
                        }
                    }
                    // The button calls onSelectTariff whatever the travel policy flags are. A
                    // banned price changes only the icon and colour here, not whether selection is
                    // allowed.
                    SolvatecUnelevatedButton(
                        onClick = onSelectTariff,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(text = stringResource(R.string.select))
                    }
                } // Container
            }
        } // Screen
    }
}
