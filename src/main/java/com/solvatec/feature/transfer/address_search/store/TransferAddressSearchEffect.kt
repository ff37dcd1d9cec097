package com.solvatec.feature.transfer.address_search.store

internal sealed class TransferAddressSearchEffect {

    data class SendOutputEvent(
        val event: TransferAddressSearchOutputEvent,
    ) : TransferAddressSearchEffect()

    data object ObserveSearchResults : TransferAddressSearchEffect()
    data object FetchHistory : TransferAddressSearchEffect()

    /**
     * The query travels inside the effect, while FetchHistory and ObserveSearchResults carry no
     * data.
     */
    data class FetchAddresses(
        val query: String,
    ) : TransferAddressSearchEffect()
}
