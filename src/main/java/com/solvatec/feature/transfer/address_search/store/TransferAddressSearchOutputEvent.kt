/*
 * Results the address search screen reports to its caller: leaving it, or a chosen start and/or
 * end address.
 */
package com.solvatec.feature.transfer.address_search.store

import com.solvatec.feature.transfer.common.TransferAddress

sealed class TransferAddressSearchOutputEvent {
    data object OnBack : TransferAddressSearchOutputEvent()

    data class OnSelected(
        val from: TransferAddress?,
        val to: TransferAddress?,
    ) : TransferAddressSearchOutputEvent()
}
