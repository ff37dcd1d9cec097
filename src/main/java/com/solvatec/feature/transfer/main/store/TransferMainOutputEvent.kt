/*
 * Events emitted outward: a search request whose flag marks the from end, a finished search
 * result, or back navigation.
 */
package com.solvatec.feature.transfer.main.store

import com.solvatec.feature.transfer.common.TransferSearch

sealed class TransferMainOutputEvent {
    data class OnSearch(val from: Boolean) : TransferMainOutputEvent()
    data class OnSearchResult(val transferSearch: TransferSearch) : TransferMainOutputEvent()
    data object OnBack : TransferMainOutputEvent()
}
