/*
 * Draws the order cards and the booking banner for the order-statuses screen from view-state data.
 * A card stacks, top to bottom, the title with a delete icon, the service icons, a date and
 * traveller line, the employee names, the amount row and, for payable orders, a payment button.
 * Every tap is reported upward through callbacks carrying the order id. The composables hold no
 * state of their own, and the banner only forwards its two clicks.
 */
package com.solvatec.feature.booking.orderstatuses.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState

import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.theme.DesignSystemTheme

/**
 * Shared content for every card's delete button. With no content description, screen readers get
 * no label for it.
 */
private val DateDeleteButton: @Composable () -> Unit = {
    Icon(
        ImageVector.vectorResource(R.drawable.delete),
        contentDescription = null,
        tint = DesignSystemTheme.colors.surface.primary,
    )
}

/**
 * One order sent for approval. A tap on the card opens its details, the delete icon asks to remove
 * it, and an approved order gets the payment button.
 */
@Composable
internal fun OrderStatusItem(
    bookingInfo: OrderStatusesViewState.Loaded.Order,
    onOrderDetails: (Long) -> Unit,
    onRemove: (Long, BookingResponse.Status?) -> Unit,
    onPayment: (Long) -> Unit,
) {
    // The whole card is clickable and opens the order details by id.
    SolvatecCards.Primary(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOrderDetails(bookingInfo.id) },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = bookingInfo.title,
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleXL,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
                // The status goes along with the id, so the caller can treat removal differently
                // by status; the callback type allows it to be null. The 24dp size shrinks the
                // button to the icon's own size.
                IconButton(
                    onClick = { onRemove(bookingInfo.id, bookingInfo.type) },
                    modifier = Modifier.size(24.dp),
                    content = DateDeleteButton,
                )
            }
            // The row is skipped when no item had a service type, which also avoids an extra 8dp
            // gap from the column spacing.
            if (bookingInfo.serviceTypes.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    bookingInfo.serviceTypes.forEach {
                        Icon(
                            painter = painterResource(it.iconResId),
                            contentDescription = null,
                            tint = DesignSystemTheme.colors.surface.dark,
                        )
                    }
                }
            }
            // Only the passenger count can drop out, when its string is empty. An interval "X" and
            // a count "2 employees" join to "X · 2 employees".
            listOfNotNull(bookingInfo.dateInterval, bookingInfo.passengerCount.takeIf { it.isNotEmpty() })
                .takeIf { it.isNotEmpty() }
                ?.let {
                    Text(
                        text = it.joinToString(" · "),
                        style = DesignSystemTheme.typography.paragraphS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                }
            // One line per distinct employee, in the order the items listed them.
            bookingInfo.employeesList.forEach {
                Text(
                    text = it,
                    style = DesignSystemTheme.typography.bodyS,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                )
            }
            // The label takes all free width through its weight, which pushes the price to the
            // right edge.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.sw_booking_order_amount),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleL,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
                Text(
                    text = bookingInfo.price,
                    style = DesignSystemTheme.typography.subtitleL,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
            }
            // Shown only for orders the transform marked payable, that is approved or
            // auto-approved; the tap passes the order id on.
            if (bookingInfo.isPayment) {
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_order_statuses_payment),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = { onPayment(bookingInfo.id) },
                )
            }
        }
    }
}

/**
 * The booking banner above the orders: its action opens the travel chat, and the close icon only
 * dismisses it.
 */
@Composable
internal fun OrderStatusesBannerItem(
    state: BookingInfoBanner.State,
    onOpenTravelChatClick: () -> Unit,
    onCloseBookingInfoBannerClick: () -> Unit,
) {
    // The close icon comes from the design components' resources, not the feature's, while the
    // frame icon comes from the banner state.
    SolvatecBanners.Banner(
        title = state.title,
        text = state.text,
        iconFrame = painterResource(state.icon),
        actionText = state.buttonText,
        icon = painterResource(stg.design.components.R.drawable.close),
        onActionClick = onOpenTravelChatClick,
        onIconClick = onCloseBookingInfoBannerClick,
    )
}
