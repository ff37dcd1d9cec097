/*
 * Draws the closing block of the loaded approval list. It reads only the formatted price from the
 * loaded state and passes both click lambdas unchanged to the buttons. Because it extends
 * LazyItemScope, it can only be called from inside a lazy list item.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.others.SolvatecOthers
import stg.design.theme.DesignSystemTheme

/**
 * The last list item: a divider, an amount row, then reject and approve buttons. The
 * click callbacks are passed straight through.
 */
@Composable
internal fun LazyItemScope.ApprovalActions(
    loaded: ApprovalRecipientViewState.Content.Loaded,
    onRejectClick: () -> Unit,
    onApproveClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider sits outside the padded rows, so it is not inset by their 16dp horizontal
        // padding.
        SolvatecOthers.Divider()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // In a Row, unweighted children are measured first, so the price keeps its own width
            // and this weighted label takes what is left, ending in an ellipsis if too long.
            // Because both texts use alignByBaseline, they line up on their text baseline rather
            // than at the top.
            Text(
                modifier = Modifier
                    .weight(
                        weight = 1f,
                    )
                    .alignByBaseline(),
                text = stringResource(R.string.sw_booking_approval_recipient_amount),
                style = DesignSystemTheme.typography.subtitleL,
                color = DesignSystemTheme.colors.text.highestContrast,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The price is unweighted, so it is measured at its full width. Only if that is wider
            // than the row does its own ellipsis apply.
            Text(
                modifier = Modifier.alignByBaseline(),
                text = loaded.price,
                style = DesignSystemTheme.typography.subtitleL,
                color = DesignSystemTheme.colors.text.highestContrast,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // Both buttons weigh 1f, so they split the free width equally. For example, a 360dp row
        // minus 32dp of padding and one 16dp gap leaves 312dp, giving 156dp each.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            SolvatecButtons.Outline(
                modifier = Modifier.weight(
                    weight = 1f,
                ),
                text = stringResource(R.string.sw_booking_approval_recipient_reject),
                sizes = ButtonSizes.Primary.Large,
                onClick = onRejectClick,
            )

            // Declared second, so in a left-to-right layout approve sits to the right of reject.
            SolvatecButtons.Primary(
                modifier = Modifier.weight(
                    weight = 1f,
                ),
                text = stringResource(R.string.sw_booking_approval_recipient_approve),
                sizes = ButtonSizes.Primary.Large,
                onClick = onApproveClick,
            )
        }
    }
}
