/*
 * Renders the detail card for a taxi trip, plus a separate price breakdown block for such trips.
 * TaxiCard fills a shared card layout with class names, a notice and a start-to-end timeline. It
 * also holds a local flag that decides whether a modal sheet about tariff conditions is shown. The
 * notice's link sets that flag and the sheet's dismiss callback clears it, so opening and closing
 * both go through that one state value. TaxiPriceInfo is independent of the card: it lays out
 * optional price rows with the private Item row and draws each one only when its value is present.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.cards.common.ServiceCardUniversal
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.components.components.others.SolvatecOthers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Takes already formatted strings from the taxi view-state data; nothing here parses or converts
 * times, dates or durations.
 */
@Composable
fun TaxiCard(
    data: ServiceDetailViewState.ViewState.ServiceData.TaxiData
) {

    // remember keeps the flag across recompositions of this card. It resets to false if the card
    // leaves composition, so the sheet is not shown again until the link is clicked once more.
    var isBottomSheetOpened by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
        horizontalAlignment = Alignment.Start,
    ) {
        // The title slot is an empty lambda, so the shared card draws no header content of its
        // own. In the content slot the timeline puts the start time and date on top and the end
        // time and date at the bottom, with the duration shown as its info.
        ServiceCardUniversal(
            title = { },
            details = {
                Column {
                    // The class option joins data.classes with the default ", " separator, so
                    // ["A", "B"] becomes "A, B", and an empty list yields an empty value rather
                    // than hiding the row. The notification passes link as null but supplies
                    // onLinkClick, which only sets the sheet flag.
                    SolvatecCardElements.Details(
                        modifier = Modifier
                            .fillMaxWidth(),
                        title = stringResource(R.string.sw_trips_train_trip_details_title),
                        options = listOf(
                            DetailsModel.OptionItems(
                                name = stringResource(R.string.sw_trips_taxi_class),
                                value = data.classes.joinToString(),
                                null,
                            ),
                        ),
                        text = stringResource(R.string.sw_trips_taxi_details_description),
                        notification = DetailsModel.Notification(
                            description = stringResource(R.string.sw_trips_taxi_support_number),
                            link = null,
                            title = stringResource(R.string.sw_trips_taxi_conditions_tariffs),
                            onLinkClick = { isBottomSheetOpened = true }
                        )
                    )
                }
            },
            content = {
                SolvatecCardElements.Destination(
                    bottomDeparture = DestinationModel.Departure(
                        time = data.endTime,
                        date = data.endDate,
                        null,
                        null
                    ),
                    topDeparture = DestinationModel.Departure(
                        time = data.startTime,
                        date = data.startDate,
                        null,
                        null
                    ),
                    showTrack = true,
                    info = DestinationModel.Info(data.duration),
                )
            }
        )

        // The sheet exists only while the flag is true. Removing it from composition is what
        // closes it, since TaxiSheet takes no visibility parameter.
        if (isBottomSheetOpened) {
            TaxiSheet(
                onDismiss = {
                    isBottomSheetOpened = false
                }
            )
        }
    }
}

/**
 * All four inputs are nullable display strings. The modifier applies only to the outer column,
 * while the inner column adds 16-space padding on every side.
 */
@Composable
fun TaxiPriceInfo(
    sum: String?,
    description: String?,
    vat: String?,
    tariff: String?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(DesignSystemTheme.spaces.space16),
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each price row appears only for a non-null value, always in the order sum, VAT,
                // tariff. If all three are null, the group still shows the divider alone. An empty
                // string is not null, so it still produces a row with a blank value.
                if (sum != null) {
                    Item(
                        title = stringResource(R.string.sw_trips_voucher_sum),
                        value = sum,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                if (vat != null) {
                    Item(
                        title = "В том числе НДС",
                        value = vat,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                if (tariff != null) {
                    Item(
                        title = "По тарифу",
                        value = tariff,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                SolvatecOthers.Divider(
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // The spent row sits below the divider group, separated from it by the padded column's
            // 16 spacing, and is skipped entirely when description is null.
            if (description != null) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
                    verticalAlignment = Alignment.Top,
                ) {

                    // weight(1f) gives the label all the width left after the value text, which
                    // pushes the value to the row's end edge.
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        text = stringResource(R.string.sw_trips_taxi_spent),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleL,
                    )

                    Text(
                        text = description,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleL,
                    )
                }
            }
        }
    }
}

/**
 * Draws one label-value line: the title in medium-contrast text fills the free width, and the
 * value in highest-contrast text keeps its natural width, both in bodyM style.
 */
@Composable
private fun Item(
    title: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
        verticalAlignment = Alignment.Top,
    ) {

        Text(
            modifier = Modifier
                .weight(1f),
            text = title,
            color = DesignSystemTheme.colors.text.mediumContrast,
            style = DesignSystemTheme.typography.bodyM,
        )

        Text(
            text = value,
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.bodyM,
        )
    }
}

/**
 * Shows a modal sheet with the VAT conditions. The system dismiss request and the button both call
 * the same onDismiss, so the caller's flag clears the same way whichever route closes the sheet.
 */
@Composable
private fun TaxiSheet(
    onDismiss: () -> Unit
) {
    // Remembered so the scroll position survives recompositions while the sheet is open;
    // verticalScroll lets long description text scroll inside the sheet.
    val scrollState = rememberScrollState()

    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismiss,
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = stringResource(R.string.sw_trips_taxi_conditions_vat),
                    style = DesignSystemTheme.typography.titleXS,
                    color = DesignSystemTheme.colors.text.highestContrast
                )

                Text(
                    text = stringResource(R.string.sw_trips_taxi_vat_description),
                    style = DesignSystemTheme.typography.bodyM,
                    color = DesignSystemTheme.colors.text.highestContrast
                )
                // The button label comes from the design-system module's resources rather than
                // this feature's R.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(stg.design.components.R.string.understood),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onDismiss
                )
            }
        }
    )
}

@Composable
private fun DetailsUiTaxiPreview() {
    SolvatecTheme {
    }
}

@Composable
private fun BottomTaxiPreview() {
    SolvatecTheme {
    }
}
