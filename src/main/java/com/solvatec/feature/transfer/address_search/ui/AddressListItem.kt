/*
 * Draws one address as a search row and highlights the part of the address text that matches the
 * given substring. Clicking the row passes the whole address object to the callback, not just its
 * text.
 */
package com.solvatec.feature.transfer.address_search.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solvatec.feature.transfer.common.TransferAddress

import stg.design.components.components.search.SolvatecSearch

@Composable
internal fun LazyItemScope.AddressListItem(
    address: TransferAddress,
    matchingSubstring: String,
    onAddressClick: (TransferAddress) -> Unit
) {
    SolvatecSearch.SearchItem(
        address.address,
        null,
        matchingSubstring,
        onClick = { onAddressClick(address) },
    )
}
