/*
 * Renders one hotel rate as a card with meal and cancellation rows, nights and price, a room
 * counter, an optional VAT line, an add-to-cart button and an optional travel-policy warning, all
 * read from a NewRatesViewState.Card. Clicks on the counter and the button go straight to the
 * caller's callbacks. Open and closed state for the info sheets and the warning lives only in
 * local remembered flags. Those flags decide which of the two bottom-sheet modals defined below is
 * shown after the card, and each modal clears its own flag when it is dismissed.
 */
package com.solvatec.feature.hotel.new_rates.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solvatec.feature.hotel.new_rates.store.NewRatesViewState

import com.solvatec.feature.hotel.R
import stg.design.components.R as DesignR
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.icon_text_description.IconTextDescription
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.list_select.SolvatecListSelect
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * Draws one status line: a 24dp icon, a single ellipsized text and, only when hasInfo is true, an
 * 18dp question icon tinted like the lead icon. The icon and text colours both come from top.type,
 * so the icon can be tinted differently from the text.
 */
@Composable
internal fun TopTitle(
    top: NewRatesViewState.RateTop,
    hasInfo: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only rows with extra information are clickable
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = hasInfo, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(top.icon),
            modifier = Modifier.size(24.dp),
            tint = top.type.toColor(),
            contentDescription = null
        )
        Spacer(8.dp)
        Text(
            text = top.text,
            color = top.type.toTextColor(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.bodyM,
        )
        // This 4dp gap is drawn even when hasInfo is false, so a row without the info icon still
        // ends with trailing space.
        Spacer(4.dp)
        if (hasInfo) {
            Icon(
                painter = painterResource(DesignR.drawable.question_outline),
                modifier = Modifier.size(18.dp),
                tint = top.type.toColor(),
                contentDescription = null
            )
        }
    }
}

/**
 * Shows one rate card and then, below it in the same composable, at most one info modal. The
 * visible modal is chosen from card.mealInfo and the local flags, not from card state.
 */
@Composable
internal fun NewRateCard(
    card: NewRatesViewState.Card,
    onPlus: () -> Unit,
    onMinus: () -> Unit,
    onActionClick: () -> Unit,
    onCancellationPressed: () -> Unit,
    onMealsPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Whether the travel-policy warning is expanded. Like the two flags below it, remember has no
    // key, so the value lives with this call site across recompositions and is not reset when a
    // different card is passed in.
    var isOpenedAttention by remember {
        mutableStateOf(false)
    }

    var isMealOpened by remember {
        mutableStateOf(false)
    }

    var isCancellationOpened by remember {
        mutableStateOf(false)
    }

    // Zero card padding lets the dividers run edge to edge, so each inner section adds its own
    // 16dp padding.
    SolvatecCards.Primary(modifier, PaddingValues(0.dp), DesignSystemTheme.colors.surface.white) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The meal row is only tappable when mealInfo is present. A tap first raises the
                // local flag that shows the meal modal, then notifies the caller.
                TopTitle(
                    top = card.meal,
                    hasInfo = card.mealInfo != null,
                    onClick = {
                        isMealOpened = true
                        onMealsPressed()
                    }
                )

                // hasInfo is fixed to false, so this row is drawn without the question icon and
                // its clickable modifier is disabled.
                TopTitle(
                    top = card.cancellation,
                    hasInfo = false,
                    onClick = {
                        isCancellationOpened = true
                        onCancellationPressed()
                    }
                )

            }
            SolvatecOthers.Divider(Modifier.fillMaxWidth())
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the nights and price column whatever width the counter
                        // leaves. Its two texts are ellipsized at one line instead of pushing the
                        // counter out.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Text(
                                text = card.nights,
                                color = DesignSystemTheme.colors.text.mediumContrast,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = DesignSystemTheme.typography.bodyM,
                            )
                            Text(
                                text = card.price,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = DesignSystemTheme.typography.titleXS,
                            )

                        }
                        // Arguments are passed by position, so their order must follow the
                        // counter's parameter order. Enabling the buttons is left to the plus and
                        // minus flags already computed in the card.
                        SolvatecListSelect.TwoLinedCounter(
                            card.rooms,
                            card.roomsText,
                            Modifier,
                            card.minusEnable,
                            card.plusEnable,
                            onMinus,
                            onPlus
                        )
                    }

                    // The VAT note sits under the price row and is left out entirely when card.vat
                    // is null.
                    card.vat?.let {
                        Text(
                            text = it,
                            color = DesignSystemTheme.colors.text.lowestContrast,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystemTheme.typography.bodyXS,
                        )
                    }
                }

                // The button is only enabled through card.addingEnable. Its click is forwarded
                // unchanged.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_hotel_add_to_cart),
                    sizes = ButtonSizes.Text.Large,
                    enabled = card.addingEnable,
                    onClick = onActionClick
                )
            }
            // The divider and the warning block appear only when there is at least one
            // travel-policy message. With an empty list the card ends at the button.
            if (card.errorTravelError.isNotEmpty()) {
                SolvatecOthers.Divider(Modifier.fillMaxWidth())
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.TopStart

                ) {
                    // The arrow toggles local expansion only. Nothing is reported to the caller.
                    SolvatecInformers.Attention(
                        title = stringResource(DesignR.string.travel_policy_error),
                        items = card.errorTravelError,
                        expanded = isOpenedAttention,
                        onArrowClick = { isOpenedAttention = !isOpenedAttention }
                    )
                }
            }
        }
    }

    // The meal modal takes priority. If both flags are set, only the meal sheet shows, and the
    // cancellation sheet appears after the meal flag is cleared. If isMealOpened is true but
    // mealInfo has become null, the meal branch is skipped and the cancellation flag is checked
    // instead.
    card.mealInfo.let {
        if (isMealOpened && it != null) {
            MealInformationModal(text = it) {
                // Clearing the flag removes the modal from composition. Any dismissal path routed
                // through this lambda closes the sheet.
                isMealOpened = false
            }
        } else if (isCancellationOpened) {
            CancellationInformationModal(card.cancellations) {
                isCancellationOpened = false
            }
        }
    }


}

/**
 * Bottom sheet with a one-line title, the unbounded meal text and a full-width button. The button
 * calls the same onDismissRequest as the sheet's own dismissal, so both paths close it the same
 * way.
 */
@Composable
internal fun MealInformationModal(
    text: String,
    onDismissRequest: () -> Unit
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.sw_hotel_rate_information_title),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.titleXS,
                )
                // No maxLines here, so long meal descriptions wrap fully instead of being cut off.
                Text(
                    text = text,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyM,
                )

            }
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_hotel_rate_information_action),
                sizes = ButtonSizes.Primary.Large,
                onClick = onDismissRequest
            )
        }
    }
}

/**
 * Bottom sheet that lists every cancellation rule in order under a refund-rules title. With an
 * empty list, only the title and the close button are shown.
 */
@Composable
internal fun CancellationInformationModal(
    cancellations: List<NewRatesViewState.Cancellation>,
    onDismissRequest: () -> Unit
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.sw_hotel_refund_rules),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.titleXS,
                )
                Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    cancellations.forEach {
                        // Each rule's icon and its tint both come from its type, while the title
                        // and subtitle are shown as given.
                        IconTextDescription(
                            title = it.title,
                            bottomText = it.subtitle,
                            painter = painterResource(it.type.toIcon()),
                            startIconTint = it.type.toIconColor()
                        )
                    }

                }
            }
            // Same close action and label as the meal modal. A tap only calls onDismissRequest,
            // which the caller uses to clear its open flag.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_hotel_rate_information_action),
                sizes = ButtonSizes.Primary.Large,
                onClick = onDismissRequest
            )
        }
    }
}
