/*
 * Holds the list shown by address search, either autocomplete addresses or search history, both
 * serializable with kotlinx.serialization.
 */
package com.solvatec.feature.transfer.address_search.store

import com.solvatec.feature.transfer.common.TransferAddress
import com.solvatec.feature.transfer.common.TransferSearch
import kotlinx.serialization.Serializable

@Serializable
sealed class ListContent {
    @Serializable
    data class AddressList(val value: List<TransferAddress>) : ListContent()

    @Serializable
    data class SearchHistory(val value: List<TransferSearch>) : ListContent()
}
