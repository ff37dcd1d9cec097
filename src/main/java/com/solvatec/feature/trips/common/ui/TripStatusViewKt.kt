/*
 * Renders a TripStatusView as one rounded, medium-sized design-system chip, with a color and
 * localized label chosen per status. The file annotation fixes the JVM facade class name to
 * TripStatusViewKt instead of the default TripStatusViewKtKt, which would be derived from this
 * file's name.
 */
@file:JvmName("TripStatusViewKt")

package com.solvatec.feature.trips.common.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.trips.R

import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips

@Composable
fun Status(
    status: TripStatusView,
    modifier: Modifier = Modifier,
) {
    // Box pins the chip to the top-start corner of the area defined by the caller's modifier.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The when covers every enum value with no else branch, so adding a status breaks
        // compilation until it gets a branch here. The branches differ only in colors and text.
        when (status) {
            // stringResource resolves the label against the current configuration, so the text
            // follows the app's locale.
            TripStatusView.BOOKED -> SolvatecChips.Primary(
                colors = ChipColors.green(),
                sizes = ChipSizes.medium(),
                type = ChipTypes.round(),
                text = stringResource(id = R.string.sw_trips_list_booked),
            )

            TripStatusView.AWAITING_CONFIRMATION -> SolvatecChips.Primary(
                colors = ChipColors.mediumGray(),
                sizes = ChipSizes.medium(),
                type = ChipTypes.round(),
                text = stringResource(id = R.string.sw_trips_list_waiting_approve),
            )

            TripStatusView.COMPLETED -> SolvatecChips.Primary(
                colors = ChipColors.darkGray(),
                sizes = ChipSizes.medium(),
                type = ChipTypes.round(),
                text = stringResource(id = R.string.sw_trips_list_completed),
            )

            TripStatusView.AWAITING_FORM -> SolvatecChips.Primary(
                colors = ChipColors.orange(),
                sizes = ChipSizes.medium(),
                type = ChipTypes.round(),
                text = stringResource(id = R.string.sw_trips_list_awaiting_form),
            )

            TripStatusView.CANCELLED -> SolvatecChips.Primary(
                colors = ChipColors.red(),
                sizes = ChipSizes.medium(),
                type = ChipTypes.round(),
                text = stringResource(id = R.string.sw_trips_list_cancelled),
            )
        }
    }
}
