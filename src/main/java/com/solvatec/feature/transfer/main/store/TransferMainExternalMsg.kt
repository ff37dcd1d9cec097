/*
 * External TransferMainMsg variants with no payload except OnAddressSearch, which carries a single
 * Boolean from flag.
 */
package com.solvatec.feature.transfer.main.store

sealed class TransferMainExternalMsg : TransferMainMsg {
    data object OnBack : TransferMainExternalMsg()
    data object OnSearchResult : TransferMainExternalMsg()
    data object OnSwapDestinations : TransferMainExternalMsg()
    data class OnAddressSearch(val from: Boolean) : TransferMainExternalMsg()
}
