/*
 * Renders the search screen in the Compose preview from a hand-built state with four sample
 * addresses. It passes no-op callbacks, so nothing in the preview reacts to input.
 */
package com.solvatec.feature.transfer.address_search.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.feature.transfer.address_search.store.ListContent
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchState
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferAddress
import com.solvatec.feature.transfer.common.TransferCoordinates
import io.github.quarito.monadic.lce.LCE

@Preview
@Composable
private fun TransferAddressSearchPreview() {
    // The address list is wrapped in LCE.Content inside Refreshable, so the preview shows the
    // loaded-list case. The sample coordinates are left empty.
    val state = TransferAddressSearchState(
        "",
        true,
        "From",
        Refreshable(
            false,
            LCE.Content(
                ListContent.AddressList(
                    listOf(
                        TransferAddress("Адрес 1", TransferCoordinates("", "")),
                        TransferAddress("Адрес 2", TransferCoordinates("", "")),
                        TransferAddress("Адрес 3", TransferCoordinates("", "")),
                        TransferAddress("Адрес 4", TransferCoordinates("", ""))
                    )
                )
            )
        )
    )
    // Each of the six callbacks is an empty lambda, so taps and text input in the preview change
    // nothing.
    Main(
        state,
        {},
        {},
        {},
        {},
        {},
        {}
    )
}
