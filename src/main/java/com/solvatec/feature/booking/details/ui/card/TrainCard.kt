/*
 * Draws a train booking as a service card and, on request, a bottom sheet with more trip details.
 * TrainCard maps TrainData into the three slots of ServiceCardUniversal: a title with an info
 * button, a details block with car, seat and conditions link, and a departure-to-arrival route.
 * Tapping info sets a local openInfo flag. While the flag is true, TrainCard calls onOpenInfo and
 * shows TrainInfo, and dismissing the sheet clears the flag again. TrainInfo lists dates, an
 * optional full route and the car services from the Info value in TrainData.
 */
package com.solvatec.feature.booking.details.ui.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.common.ServiceCardUniversal
import com.solvatec.feature.booking.details.ui.card.common.Top

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.components.components.icon_text_description.IconTextDescription
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.layouts.SolvatecFlowLayouts
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * The caller handles onOpenConditions and onOpenInfo, but the card opens and closes the info sheet
 * itself through openInfo, so the caller is only told that the sheet opened.
 */
@Composable
fun TrainCard(
    data: ViewState.ServiceData.TrainData,
    onOpenConditions: () -> Unit,
    onOpenInfo: () -> Unit,
) {

    // The flag is kept with remember, so it lasts across recompositions but is lost when TrainCard
    // leaves composition or the activity is recreated.
    var openInfo by remember { mutableStateOf(false)}

    // In the content slot, data.departure becomes topDeparture and data.arrival becomes
    // bottomDeparture. Each maps time, date, city and station field by field into
    // DestinationModel.Departure. data.duration is shown as the on-way info value.
    ServiceCardUniversal(
        title = {
            Top(
                title = data.name,
                showInfo = true,

                onInfoClick = {openInfo = true}
            )
        },
        details = {
            SolvatecCardElements.Details(
                modifier = Modifier.fillMaxSize(),
                title = stringResource(R.string.sw_booking_train_trip_details_title),
                text = stringResource(R.string.sw_booking_train_car_service),
                icons = data.services.map { it.icon },
                options = listOf(
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_booking_train_cart),
                        value = data.car.name,
                        remark = data.car.type
                    ),
                    DetailsModel.OptionItems(
                        name = stringResource(R.string.sw_booking_booking_train_place),
                        // Single seat number, or a "lowest — highest" range for several seats
                        value = with(data) {
                            // place must not be empty, because first() and last() throw
                            // NoSuchElementException on an empty list. One seat "5" shows as "5";
                            // seats "9" and "10" show as "9 — 10": seats order by their leading
                            // digits as a number, then by the whole text. The type label always
                            // comes from the first seat in the list.
                            val seats = place.sortedWith(compareBy({ it.number.takeWhile(Char::isDigit).toIntOrNull() }, { it.number }))
                            seats.first().number +
                            if (place.size == 1) ""
                            else " — ${seats.last().number}"
                        },
                        remark = data.place.first().type
                    )
                ),
                notification = DetailsModel.Notification(
                    link = stringResource(R.string.sw_booking_full_info_about_exchange_and_return),
                    description = stringResource(R.string.sw_booking_conditions_of_using_rate_annulation),
                    onLinkClick = onOpenConditions
                )
            )
        },
        content = {
            SolvatecCardElements.Destination(
                bottomDeparture = with(data.arrival){DestinationModel.Departure(
                    time = time,
                    date = date,
                    destination = city,
                    destSubtitle = station
                )},
                topDeparture = with(data.departure){DestinationModel.Departure(
                    time = time,
                    date = date,
                    destination = city,
                    destSubtitle = station
                )},
                showTrack = true,
                info = DestinationModel.Info(
                    item = stringResource(R.string.sw_booking_on_way),
                    value = data.duration
                )
            )
        }
    )
    // The effect is keyed on Unit inside this branch, so onOpenInfo runs once each time the branch
    // enters composition. It does not run on every recomposition. Closing the sheet removes the
    // effect, and opening it again launches it anew.
    if (openInfo){
        LaunchedEffect(Unit) { onOpenInfo() }
        // Dismissing sets openInfo to false, which drops both this sheet and the effect above out
        // of composition.
        TrainInfo(onDismiss = {openInfo = false},data.sheetInfo)
    }
}

/**
 * Its only ways out are through onDismiss. The sheet has no visibility flag of its own, so the
 * caller shows or hides it by composing it or not.
 */
@Composable
fun TrainInfo(
    onDismiss: () -> Unit,
    data: ViewState.ServiceData.TrainData.Info
) {
    // onDismissRequest passes straight to onDismiss, so closing the sheet by whatever means the
    // sheet component offers reaches the caller's state.
    SolvatecBottomSheetDialogs.ModalDynamicHeight(
        onDismissRequest = onDismiss,
    ){
        // Top-level sections are spaced 16dp apart, with Dividers between the title, the dates,
        // the route and the services.
        Column (
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = data.title,
                style = DesignSystemTheme.typography.titleXS,
                color = DesignSystemTheme.colors.text.highestContrast
            )
            SolvatecOthers.Divider()
            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // The label keeps its own width plus an 8dp end gap. The date takes all remaining
                // width through weight(1f) and aligns right, so a long date wraps within its own
                // area instead of pushing the label.
                Row (
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ){
                    Text(
                        text = stringResource(R.string.sw_booking_departure),
                        modifier = Modifier.padding(end = 8.dp),
                        style = DesignSystemTheme.typography.bodyS,
                        color =  DesignSystemTheme.colors.text.mediumContrast
                    )
                    Text(
                        text = data.departureDate,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        style = DesignSystemTheme.typography.paragraphS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        textAlign = TextAlign.Right
                    )
                }
                // Arrival uses the same label and value layout as departure, so the two dates line
                // up on the right edge.
                Row (
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ){
                    Text(
                        text = stringResource(R.string.sw_booking_arrival),
                        modifier = Modifier.padding(end = 8.dp),
                        style = DesignSystemTheme.typography.bodyS,
                        color =  DesignSystemTheme.colors.text.mediumContrast
                    )
                    Text(
                        text = data.arrivalDate,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        style = DesignSystemTheme.typography.paragraphS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        textAlign = TextAlign.Right
                    )
                }
            }
            SolvatecOthers.Divider()
            // The route heading and list appear only when fullRoute is non-null. An empty list
            // still shows the heading with no stops under it.
            data.fullRoute?.let { route ->
                Column (
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ){
                    Text(
                        text = stringResource(R.string.sw_booking_Route),
                        style = DesignSystemTheme.typography.subtitleL,
                        color = DesignSystemTheme.colors.text.highestContrast
                    )
                    SolvatecFlowLayouts.Row {
                        // A " — " separator follows every stop except the last. For example, stops
                        // A, B and C render as "A — B — C" inside a flow row, which can wrap onto
                        // more lines. Stops with isBold use paragraphS, and the others use bodyS.
                        route.forEachIndexed { index, item ->
                            Text(
                                text = item.text,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = if (item.isBold) DesignSystemTheme.typography.paragraphS else DesignSystemTheme.typography.bodyS
                            )
                            if (index != route.lastIndex)
                                Text(
                                    text = " — "
                                )
                        }
                    }
                }
            }
            SolvatecOthers.Divider()
            // With no services, the whole block is skipped, heading included, and the sheet ends
            // at the divider above.
            if (data.services.isNotEmpty()){
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ){
                    Text(
                        text = stringResource(R.string.sw_booking_train_car_service),
                        style = DesignSystemTheme.typography.subtitleL,
                        color = DesignSystemTheme.colors.text.highestContrast
                    )
                    Column (
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ){
                        // The card shows only the service icons (data.services mapped to icon).
                        // Here each service gets a row with its icon painter and its name.
                        data.services.forEach {
                            IconTextDescription(
                                    title = it.name,
                                    painter = it.icon.icon
                                )
                        }
                    }
                }
            }

        }
    }
}

@Preview
@Composable
fun TrainDetailsPreview() {
    SolvatecTheme {
    }
}
