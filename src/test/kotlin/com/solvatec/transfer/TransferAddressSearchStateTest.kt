/*
 * Encodes a search state with a loaded address list to JSON with its generated serializer, decodes
 * it back, and checks that the result equals the original, so every nested type in the state has
 * to survive the round trip.
 */
package com.solvatec.transfer

import com.solvatec.feature.transfer.address_search.store.ListContent
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchState
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferAddress
import com.solvatec.feature.transfer.common.TransferCoordinates
import io.github.quarito.monadic.lce.LCE
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The address search screen's state, with the addresses found for a typed query, is saved and
 * restored as the app goes to the background and comes back.
 */
class TransferAddressSearchStateTest {
    @Test
    fun foundAddressesAreSavedAndRestored() {
        // The content is loaded rather than loading, so the round trip covers the Refreshable
        // wrapper, the LCE content, the address list and the string coordinates, not just the
        // plain fields.
        val state = TransferAddressSearchState(
            query = "Pulkovo",
            from = true,
            inputFieldPlaceholder = "From",
            refreshableContent = Refreshable.getLoaded(
                LCE.Content(ListContent.AddressList(listOf(TransferAddress("Pulkovo airport, Saint Petersburg", TransferCoordinates("59.80", "30.26")))))
            ),
        )

        val saved = Json.encodeToString(TransferAddressSearchState.serializer(), state)

        // assertEquals compares with equals, so each nested value has to compare by content for
        // the decoded state to match.
        assertEquals(state, Json.decodeFromString(TransferAddressSearchState.serializer(), saved))
    }
}
