/*
 * Renders one booked service as a tappable card on the order screen: a title row with a delete
 * button, then chips, a date/passenger/price line, optional applications and description rows, and
 * a minicard of detail rows at the bottom. The card does not change the order itself; each tap is
 * passed up through one of the callback lambdas, and the caller decides what happens. Only two
 * things happen locally: copying the description to the clipboard with a toast, and toggling the
 * composition-local attention flag. Most sections appear only when the matching nullable field of
 * the service is set.
 */
package com.solvatec.feature.booking.order.ui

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
import com.solvatec.feature.booking.order.feature.OrderViewState
import com.solvatec.feature.booking.order.feature.toMiniDetail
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
 * Layout depends only on the service fields and isCompositeRoute. Each interactive element maps to
 * exactly one callback, so callers must supply them all, even for sections that may not appear.
 */
@Composable
internal fun ServiceCard(
    service: OrderViewState.Loaded.Service,
    isCompositeRoute: Boolean,
    onCompositeRouteClick: () -> Unit,
    onServiceDetails: () -> Unit,
    onRemoveClick: () -> Unit,
    onTripDetail: () -> Unit,
    onAnalytics: () -> Unit,
    onEmployees: () -> Unit,
    onAddTravelReason: () -> Unit,
) {
    // Read here during composition because the description's click lambda runs later, outside
    // composition, where CompositionLocals cannot be read.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // Kept only in this composition, so the attention list starts collapsed again whenever the
    // card leaves and re-enters composition. onAttentionButtonClick below is the only thing that flips
    // it.
    var isAttentionOpened by remember { mutableStateOf(false) }
    // The whole card opens the service details. Zero padding lets each inner row set its own
    // insets, so the 56dp delete button can sit flush against the top-end corner.
    SolvatecCards.Primary(
        modifier = Modifier.clickable(onClick = onServiceDetails),
        values = PaddingValues(0.dp),
    ) {
        Column {
            Row {
                // weight(1f) gives the title all the width left after the fixed 56dp delete
                // button, so a long title wraps instead of pushing the button off the card.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 0.dp, top = 16.dp, bottom = 16.dp),
                ) {
                    Text(
                        text = service.title,
                        style = DesignSystemTheme.typography.subtitleXL,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                }
                // The button has its own click handling, so a tap here goes to onRemoveClick
                // rather than to the card's onServiceDetails.
                IconButton(
                    onClick = onRemoveClick,
                    modifier = Modifier.size(56.dp),
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(stg.design.components.R.drawable.delete_foreground_24),
                        tint = DesignSystemTheme.colors.feedback.error,
                        contentDescription = null,
                    )
                }
            }
            // Body section; spacedBy(8.dp) puts equal gaps only between the rows that actually
            // appear, so a missing row leaves no empty space.
            Column(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The type chip appears only when the service has a type. It takes both its
                    // label and its icon resource from that type.
                    service.type?.let { type ->
                        SolvatecChips.Primary(
                            colors = ChipColors.gray(),
                            sizes = ChipSizes.medium(),
                            type = ChipTypes.round(),
                            text = type.text,
                            startIcon = painterResource(id = type.iconResId)
                        )
                    }
                    // Clickable chip for composite routes. When both chips appear it comes after
                    // the type chip, and it uses a square shape and a different gray to mark it as
                    // an action.
                    if (isCompositeRoute) {
                        SolvatecChips.Primary(
                            colors = ChipColors.mediumGray(),
                            sizes = ChipSizes.medium(),
                            type = ChipTypes.square(),
                            modifier = Modifier.clickable(onClick = onCompositeRouteClick),
                            text = stringResource(id = R.string.sw_booking_composite_route),
                            startIcon = painterResource(id = R.drawable.information),
                            endIcon = painterResource(id = R.drawable.right),
                        )
                    }
                }
                // Meta line. Each optional item adds its own separator after itself, and price is
                // always last and never followed by one. For example, with no dateInterval and a
                // passengerCount of "2 passengers", it shows "2 passengers | price".
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .fillMaxWidth()
                ) {
                    service.dateInterval?.let {
                        Text(
                            text = it,
                            style = DesignSystemTheme.typography.paragraphS,
                            color = DesignSystemTheme.colors.text.highestContrast,
                        )
                        SolvatecOthers.Separator()
                    }
                    service.passengerCount?.let {
                        Text(
                            text = it,
                            style = DesignSystemTheme.typography.paragraphS,
                            color = DesignSystemTheme.colors.text.highestContrast,
                        )
                        SolvatecOthers.Separator()
                    }
                    Text(
                        text = service.price,
                        style = DesignSystemTheme.typography.paragraphS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                }
                // availableApplications holds a drawable resource id, drawn to the right of the
                // label. The label's weight(1f) pushes the image to the end of the row.
                service.availableApplications?.let {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(id = R.string.sw_booking_available_applications),
                            style = DesignSystemTheme.typography.bodyS,
                            color = DesignSystemTheme.colors.text.mediumContrast,
                            modifier = Modifier.weight(1f),
                        )
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = null,
                        )
                    }
                }
                // The copyToClipboardAvailable flag controls two things together: whether the row
                // is clickable and whether the copy icon appears. Because both read the same flag,
                // a row never shows the icon without copying, or copies without showing it.
                service.description?.let {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = if (it.copyToClipboardAvailable) {
                            Modifier.clickable {
                                // Copies the text exactly as shown, then confirms with a short
                                // toast from the context captured above.
                                clipboardManager.setText(AnnotatedString(it.text))
                                Toast.makeText(context, R.string.sw_booking_copied_to_clipboard, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Modifier
                        }
                    ) {
                        Text(
                            text = it.text,
                            style = DesignSystemTheme.typography.bodyS,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            modifier = Modifier.weight(1f),
                        )
                        if (it.copyToClipboardAvailable) {
                            Icon(
                                imageVector = ImageVector.vectorResource(stg.design.components.R.drawable.copy),
                                contentDescription = null,
                                tint = DesignSystemTheme.colors.surface.dark
                            )
                        }
                    }
                }
            }
            // The analytics detail is always built, even when it will not be shown. The takeIf
            // below turns it into null when isVisibleAnalytics is false.
            val minicard = service.itemAnalytics.toMiniDetail(onAnalytics)
            // Row order is fixed: reason, trip detail, analytics, employees. listOfNotNull drops
            // any missing entry, so a service with only tripDetail and employees shows two rows in
            // that order. The reason row is wired to onAddTravelReason.
            SolvatecCards.Minicard(
                itemsList = MiniCardModel.ItemsList(
                    listOfNotNull(
                        service.reason?.let { reason ->
                            reason.toMiniDetail(onAddTravelReason)
                        },
                        service.tripDetail?.toMiniDetail(onTripDetail),
                        minicard.takeIf { service.isVisibleAnalytics },
                        service.employees?.toMiniDetail(onEmployees),
                    )
                ),
                attentionTexts = service.travelPolicyErrors,
                employees = service.employeesList,
                onAttentionButtonClick = {
                    isAttentionOpened = !isAttentionOpened
                },
            )
        }
    }
}

/**
 * Shown in the IDE preview pane inside SolvatecTheme.
 */
@Preview
@Composable
private fun ServiceCardPreview() {
    SolvatecTheme {

    }
}
