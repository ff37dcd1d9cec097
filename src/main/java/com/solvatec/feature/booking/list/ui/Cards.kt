/*
 * Renders one booking service from the loaded list state as a card. Inside it are a title row with
 * a remove button, a column of chips and details, and a mini-card of actionable items built from
 * the service's optional fields. The card never changes booking data itself: every tap is passed
 * up through one of the callback lambdas. Its only local state is a toggle that decides when the
 * violation-opened callback fires. Most rows are present only when the matching service field is
 * non-null.
 */
package com.solvatec.feature.booking.list.ui

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.list.feature.ListViewState
import com.solvatec.feature.booking.list.feature.toMiniDetail
import stg.design.components.components.cards.MiniCardModel
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.others.SolvatecOthers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Besides the attention toggle, the card holds no state of its own, so the caller owns all data
 * and decides what each callback does. onServiceDetails fires for taps on the card body. The
 * remove button, the composite-route chip and the copyable description row each have their own
 * click handler.
 */
@Composable
fun ServiceCard(
    service: ListViewState.Loaded.Service, isCompositeRoute: Boolean,
    onTravelViolation: () -> Unit,
    onCompositeRouteClick: () -> Unit,
    onServiceDetails: () -> Unit,
    onRemoveClick: () -> Unit,
    onAddTripDetail: () -> Unit,
    onAddAnalytics: () -> Unit,
    onAddEmployees: () -> Unit,
    onViolationOpened: () -> Unit,
) {
    // Composition locals can only be read in composable scope, not inside the non-composable click
    // lambda below, so the clipboard and context are captured here.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // Plain remember keeps the flag across recompositions but not across configuration changes,
    // and it resets when the card leaves composition.
    var isAttentionOpened by remember { mutableStateOf(false) }
    // Zero content padding lets each inner row set its own insets, so the close button can sit
    // flush with the card's top and end edges.
    SolvatecCards.Primary(modifier = Modifier.clickable { onServiceDetails() },
        PaddingValues(0.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f, false) lets the title take only the width it needs, up to what
                // remains, so a long title wraps instead of pushing the 56dp close button off the
                // card. End padding is 0 because the button's own size provides the gap.
                Row(
                    modifier = Modifier
                        .weight(1f, false)
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 0.dp, bottom = 16.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = service.title,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleXL,
                    )
                }
                IconButton(
                    modifier = Modifier.size(56.dp),
                    onClick = onRemoveClick,
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.close),
                        contentDescription = null,
                        tint = DesignSystemTheme.colors.surface.dark
                    )
                }

            }
            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The chip is drawn only when a type exists; the type supplies both the label
                    // and the icon resource id.
                    service.type?.let { type ->
                        SolvatecChips.Primary(
                            text = type.text,
                            startIcon = painterResource(type.iconResId),
                            sizes = ChipSizes.medium(),
                            type = ChipTypes.round(),
                            colors = ChipColors.gray()
                        )
                    }

                    // The composite-route chip uses the square shape and an arrow end icon to mark
                    // it as navigable, unlike the round, non-clickable type chip.
                    if (isCompositeRoute) {
                        SolvatecChips.Primary(
                            modifier = Modifier.clickable { onCompositeRouteClick.invoke() },
                            colors = ChipColors.mediumGray(),
                            sizes = ChipSizes.medium(),
                            type = ChipTypes.square(),
                            text = stringResource(R.string.sw_booking_composite_route),
                            startIcon = painterResource(
                                stg.design.components.R.drawable.information
                            ),
                            endIcon = painterResource(stg.design.components.R.drawable.right)
                        )
                    }
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .fillMaxWidth()
                ) {
                    // Each optional item adds a separator after itself, and the price always comes
                    // last with none. Separators therefore appear only between items. Example:
                    // with no date interval and a passenger count of "2", the row reads "2 |
                    // price".
                    service.dateInterval?.let { dateInterval ->
                        Text(
                            text = dateInterval,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.paragraphS,
                        )
                        SolvatecOthers.Separator()
                    }
                    service.passengerCount?.let { passengerCount ->
                        Text(
                            text = passengerCount,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.paragraphS,
                        )
                        SolvatecOthers.Separator()
                    }
                    Text(
                        text = service.price,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.paragraphS,
                    )
                }
                // availableApplications is used as a drawable resource id. The label takes weight
                // 1f, which pushes the image to the row's end.
                service.availableApplications?.let { availableApplications ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.sw_booking_available_applications),
                            color = DesignSystemTheme.colors.text.mediumContrast,
                            style = DesignSystemTheme.typography.bodyS,
                        )
                        Image(
                            painter = painterResource(availableApplications),
                            contentDescription = null,
                        )
                    }
                }

                service.description?.let { description ->
                    Row(
                        modifier = if (description.copyToClipboardAvailable) {
                            Modifier.clickable {
                                clipboardManager.setText(AnnotatedString(description.text))
                                Toast.makeText(
                                    context,
                                    R.string.sw_booking_copied_to_clipboard,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Modifier
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = description.text,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.bodyS
                        )
                        // The copy icon uses the same flag as the row's click modifier, so the
                        // icon appears exactly when tapping the row copies.
                        if(description.copyToClipboardAvailable) {
                            Icon(
                                imageVector = ImageVector.vectorResource(
                                    id = stg.design.components.R.drawable.copy
                                ),
                                contentDescription = null,
                                tint = DesignSystemTheme.colors.surface.dark
                            )
                        }
                    }

                }
            }
            // listOfNotNull drops every absent entry, and the order stays reason, trip detail,
            // analytics, employees. Analytics is always mapped, but takeIf turns it into null when
            // isVisibleAnalytics is false. Example: with only a trip detail set and analytics
            // hidden, the mini-card gets a single item.
            MiniCardModel.ItemsList(
                listOfNotNull(
                    service.reason?.toMiniDetail {
                        // Tapping the reason item is reported as a travel violation action, not as
                        // a reason edit.
                        onTravelViolation()
                    },
                    service.tripDetail?.toMiniDetail { onAddTripDetail() },
                    service.itemAnalytics.toMiniDetail { onAddAnalytics() }.takeIf { service.isVisibleAnalytics },
                    service.employees?.toMiniDetail { onAddEmployees() },
                )
            ).let {
                // The toggle is not passed into Minicard. It only tracks tap parity, so
                // onViolationOpened fires on the closed-to-open transition: the first tap calls
                // it, the second does not, and the third calls it again.
                SolvatecCards.Minicard(
                    itemsList = it,
                    attentionTexts = service.travelPolicyErrors,
                    employees = service.employeesList,
                    onAttentionButtonClick = {
                        isAttentionOpened = !isAttentionOpened
                        if (isAttentionOpened) onViolationOpened()
                    }
                )
            }
        }
    }
}

/**
 * Marked private, so other files cannot call it. The preview tooling still discovers it through
 * the annotation.
 */
@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
@Composable
private fun ServiceCardPreview() {
    SolvatecTheme {
    }
}
