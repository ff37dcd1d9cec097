/*
 * Defines the messages the address search store takes from outside: a changed query, a refresh
 * request, a click on a history route or an address, and going back.
 */
package com.solvatec.feature.transfer.address_search.store

import com.solvatec.feature.transfer.common.TransferAddress
import com.solvatec.feature.transfer.common.TransferSearch

sealed class TransferAddressSearchExternalMsg : TransferAddressSearchMsg {
    data class OnQueryChanged(val query: String) : TransferAddressSearchExternalMsg()
    data class OnRefresh(val swipeRefreshing: Boolean) : TransferAddressSearchExternalMsg()
    data class OnHistoryRouteClicked(val route: TransferSearch) : TransferAddressSearchExternalMsg()
    data class OnAddressClicked(val address: TransferAddress) : TransferAddressSearchExternalMsg()
    /**
     * Carries no data, so one shared object stands for every back message.
     */
    data object OnBack : TransferAddressSearchExternalMsg()
}
