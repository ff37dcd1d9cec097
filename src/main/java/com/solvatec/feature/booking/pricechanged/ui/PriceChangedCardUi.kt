/*
 * Draws a price-change card from a ready PriceChangedViewState.Card. Every text arrives
 * preformatted, so the composables only choose which parts appear and in what style.
 * PriceChangedCard stacks the title, an optional chip, a details line, two PriceRow lines, the
 * difference and the travellers in one column. It reports button taps through the two callbacks
 * and changes no state itself, while the outer Box lets the loading overlay sit on top of the
 * card.
 */
package com.solvatec.feature.booking.pricechanged.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.pricechanged.store.PriceChangedViewState
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.theme.DesignSystemTheme

/**
 * One service whose price changed: the old and the new price with their difference, the travellers,
 * and, until the change is accepted, the accept and remove buttons. While the change is being sent
 * the card is covered by the loading overlay.
 */
@Composable
internal fun PriceChangedCard(
    state: PriceChangedViewState.Card,
    onAcceptClick: () -> Unit,
    onSkipClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Box is the parent that the overlay's matchParentSize measures against, so the overlay
    // covers exactly the card's area.
    Box(modifier = modifier) {
        SolvatecCards.Primary(modifier = Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = state.title,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleL,
                )
                // When type is null no chip is drawn, and the column has one 8 dp gap fewer.
                state.type?.let { type ->
                    SolvatecChips.Primary(
                        colors = ChipColors.gray(),
                        sizes = ChipSizes.medium(),
                        type = ChipTypes.round(),
                        text = type.text,
                        startIcon = painterResource(type.iconResId),
                    )
                }
                // Joins whichever of the date interval and passenger count are present with a
                // middle dot. If both are null the list is empty and no line is drawn; with only
                // the passenger count set, the line shows just that text with no separator.
                listOfNotNull(state.dateInterval, state.passengerCount)
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        Text(
                            text = it.joinToString(" · "),
                            color = DesignSystemTheme.colors.text.mediumContrast,
                            style = DesignSystemTheme.typography.bodyS,
                        )
                    }
                // Each PriceRow lets its label take the spare width, so both prices line up at the
                // end of their rows.
                PriceRow(stringResource(R.string.sw_booking_booking_price_changed_card_old_price), state.oldPrice)
                PriceRow(stringResource(R.string.sw_booking_booking_price_changed_card_new_price), state.newPrice)
                // The difference is always drawn in the error colour, whatever text it holds.
                Text(
                    text = state.diffPrice,
                    color = DesignSystemTheme.colors.feedback.error,
                    style = DesignSystemTheme.typography.bodyS,
                )
                // Draws one line per traveller; an empty list adds nothing.
                state.employeesList.forEach {
                    Text(
                        text = it,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyS,
                    )
                }
                // When isSolutionBlockVisible is false both buttons are absent, so neither
                // callback can fire from this card.
                if (state.isSolutionBlockVisible) {
                    // Equal weights split the row in half, with the remove button placed first and
                    // the accept button second.
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        SolvatecButtons.Outline(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.sw_booking_booking_price_changed_card_remove_action),
                            sizes = ButtonSizes.Primary.Medium,
                            onClick = onSkipClick,
                        )
                        SolvatecButtons.Primary(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.sw_booking_booking_price_changed_card_apply_action),
                            sizes = ButtonSizes.Primary.Medium,
                            onClick = onAcceptClick,
                        )
                    }
                }
            }
        }
        // Fades the overlay in and out as isLoading changes. It is composed after the card, so it
        // draws above it.
        AnimatedVisibility(
            visible = state.isLoading,
            modifier = Modifier.matchParentSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Loading()
        }
    }
}

/**
 * Puts a label and a price on one row, the label in the quieter colour and smaller style.
 */
@Composable
private fun PriceRow(label: String, price: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = DesignSystemTheme.colors.text.mediumContrast,
            style = DesignSystemTheme.typography.bodyS,
        )
        Text(
            text = price,
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleM,
        )
    }
}
