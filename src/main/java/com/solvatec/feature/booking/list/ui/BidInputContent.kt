/*
 * Renders the bid field of a lazy list item as an input that is opened by tapping, not by typing,
 * since text edits go to IgnoreString and are dropped. The shown text, validity and error flag all
 * come from the stored bid. Both the clickable modifier and the input's own onClick call
 * onOpenBidSelect, so the selection itself is made wherever that callback leads.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.booking.list.feature.ListViewState.Loaded

import stg.design.components.R.drawable
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.theme.DesignSystemTheme

internal class BidInputContent(
private val bid: Loaded.Bid,
private val onOpenBidSelect: () -> Unit,
) : @Composable LazyItemScope.() -> Unit {

    /**
     * The placeholder and hint strings come from the booking feature's resources, while the
     * trailing arrow and the attention icon come from the design components drawables.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) = SolvatecInputs.Input(
        inputText = bid.selectedBid,
        enabled = true,
        placeholder = stringResource(id = com.solvatec.feature.booking.R.string.sw_booking_chose_bid),
        hint = stringResource(id = com.solvatec.feature.booking.R.string.sw_booking_bid),
        trailingIcon = painterResource(id = drawable.right),
        // The attention icon is only shown while the selected bid is invalid
        inputIcon = painterResource(id = drawable.attention)
            .takeUnless { bid.isSelectedBidValid },
        isError = bid.isError,
        modifier = Modifier.clickable(onClick = onOpenBidSelect),
        backgroundColor = DesignSystemTheme.colors.surface.primary,
        onValueChange = IgnoreString,
        onClick = onOpenBidSelect,
    )
}
