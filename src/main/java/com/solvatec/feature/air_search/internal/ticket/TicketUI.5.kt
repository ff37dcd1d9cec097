package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState
import stg.design.theme.DesignSystemScaffold

// Tariff screen of the ticket flow: a scaffold with a top bar,
// a scrollable list of selectable fares with their conditions, and a button that
// either opens a bottom sheet or continues to the cart.
@Composable
private fun TariffView(
    state: TicketViewState,
    onClose: () -> Unit,
    onToCart: (String) -> Unit
) {
    // Each of these flags shows its own bottom sheet. Both sheets can be open at once, because the
    // indirect-route sheet's onTogglePolicy sets travelPolicyWarning without clearing this flag.
    var indirectRouteContent by remember { mutableStateOf(false) }
    var travelPolicyWarning by remember { mutableStateOf(false) }
    // Seeded from state.fareId only on first composition. Because remember has no key, a later
    // state with a different fareId does not reset the user's selection.
    var fareId by remember { mutableStateOf(state.fareId) }
    val scroll = rememberScrollState()

    DesignSystemScaffold(topBar = { TariffTopBar(onClose = onClose) }) {
        Box(Modifier.fillMaxSize()) {
            if (indirectRouteContent) {
                BottomSheetDialog(
                    type = BottomSheetType.WRAP,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    contentPadding = PaddingValues(0.dp),
                    onDismiss = { indirectRouteContent = false }
                ) {
                    // The sheet receives the current selection and a callback that opens the
                    // travel-policy sheet over it.
                    IndirectRouteSheetContent(state, onToCart, onTogglePolicy = {
                        travelPolicyWarning = true
                    }, fareId)
                }
            }

            if (travelPolicyWarning) {
                BottomSheetDialog(
                    type = BottomSheetType.WRAP,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    contentPadding = PaddingValues(0.dp),
                    onDismiss = { travelPolicyWarning = false }
                ) {
                    // The warning sheet acts on the fare selected on this screen, not on
                    // state.fareId.
                    TravelPolicySheetState(state, onToCart, fareId)
                }
            }

            Column(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .verticalScroll(scroll)
                        .weight(1f, false)
                        .fillMaxSize()
                ) {
                    state.fares.forEach { fare ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 10.dp)
                                .clickable { fareId = fare.id }
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                IconToggleButton(
                                    checked = fare.id == fareId,
                                    onCheckedChange = { fareId = fare.id },
                                    modifier = Modifier.size(12.dp)
                                ) {
                                    FareToggleIcon(fare, fareId)
                                }
                                Spacer(modifier = Modifier.width(20.dp))
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(modifier = Modifier.weight(1f, false)) {
                                        Text(
                                            text = fare.name,
                                            color = SolvatecTheme.colors.text.primary,
                                            style = SolvatecTheme.typography.h5,
                                            modifier = Modifier.fillMaxWidth()
                                        )
                                    }
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // This is the same condition that turns the price to the
                                        // accent colour below, so the warning icon and the accent
                                        // price always appear together.
                                        if (fare.travelPolicy.apply && state.travelPolicyBan) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.attention_travel_policy_02),
                                                tint = SolvatecTheme.colors.accent,
                                                contentDescription = null
                                            )
                                        }
                                        Spacer(4.dp)
                                        Text(
                                            text = fare.price,
                                            color = if (fare.travelPolicy.apply && state.travelPolicyBan) {
                                                SolvatecTheme.colors.text.accent
                                            } else {
                                                SolvatecTheme.colors.text.primary
                                            },
                                            style = SolvatecTheme.typography.h4
                                        )
                                    }
                                }
                            }
                            Column(modifier = Modifier.padding(horizontal = 32.dp, vertical = 12.dp)) {
                                // Blank conditions are skipped together with their spacer, so a
                                // missing value leaves no empty line or gap.
                                if (fare.baggage.isNotBlank()) {
                                    Text(
                                        text = fare.baggage,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                                if (fare.carryon.isNotBlank()) {
                                    Text(
                                        text = fare.carryon,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                                // A fare can carry several refund lines. Each non-blank one gets
                                // its own row.
                                fare.ticketRefundable.forEach {
                                    if (it.isNotBlank()) {
                                        Text(
                                            text = it,
                                            color = SolvatecTheme.colors.text.secondary,
                                            style = SolvatecTheme.typography.body2
                                        )
                                        Spacer(2.dp)
                                    }
                                }
                                fare.ticketChangeable.forEach {
                                    if (it.isNotBlank()) {
                                        // Only ticketChangeable entries are parsed as HTML markup.
                                        // Every other condition line is shown as plain text.
                                        Text(
                                            text = AnnotatedString.fromHtml(it),
                                            color = SolvatecTheme.colors.text.secondary,
                                            style = SolvatecTheme.typography.body2
                                        )
                                        Spacer(2.dp)
                                    }
                                }
                                if (fare.canRegistrationSeat.isNotBlank()) {
                                    Text(
                                        text = fare.canRegistrationSeat,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                }
                                if (fare.ticketRefundableAfterDeparture.isNotBlank()) {
                                    Text(
                                        text = fare.ticketRefundableAfterDeparture,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                                if (fare.ticketChangeableAfterDeparture.isNotBlank()) {
                                    Text(
                                        text = fare.ticketChangeableAfterDeparture,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                                if (fare.airlineBonusInformation.isNotBlank()) {
                                    Text(
                                        text = fare.airlineBonusInformation,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                            }
                        }
                        // Dividers go only between fares, never after the last one. indexOf scans
                        // the list for every fare, so this costs quadratic time in the number of
                        // fares.
                        if (state.fares.indexOf(fare) < state.fares.lastIndex) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 52.dp, end = 20.dp, bottom = 14.dp)
                                    .height(1.dp),
                                color = SolvatecTheme.colors.stroke,
                                thickness = 1.dp
                            )
                        }
                    }
                }
                Row(modifier = Modifier.padding(8.dp)) {
                    // Order matters here. If any segment of any route is a transfer segment, the
                    // indirect-route sheet opens first, whatever the fare's travel policy. The
                    // policy check runs only on routes without transfers.
                    SolvatecUnelevatedButton(onClick = {
                        if (state.trips.any { it.routes.any { it.segments.any { it.transferSegment } } }) {
                            indirectRouteContent = true
                        } else {
                            // If fareId matches no fare, find returns null and the safe calls
                            // below give null. That is not true, so the code goes straight to
                            // onToCart with the unmatched id.
                            val currentFare = state.fares.find { it.id == fareId }
                            // The warning sheet is shown only when the selected fare applies a
                            // travel policy and the state carries a policy ban. Otherwise the user
                            // goes directly to the cart.
                            if (currentFare?.travelPolicy?.apply == true && state.travelPolicyBan) {
                                travelPolicyWarning = true
                            } else {
                                onToCart(fareId)
                            }
                        }
                    }, modifier = Modifier.fillMaxWidth()) {
                        TicketButtonContent()
                    }
                }
            }
        }
    }
}

@Composable
private fun FareToggleIcon(fare: TicketViewState.Fare, fareId: String) {
    // A fare shows the checked icon only when its id equals the selected id. Every other fare
    // shows the unchecked icon.
    when (fare.id) {
        fareId -> {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(id = R.drawable.ic_checkbox_on_light_mode_02),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }

        else -> {
            Icon(
                painter = painterResource(id = R.drawable.ic_checkbox_off_light_mode_02),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    }
}
