/*
 * Messages that implement AirportSelectionMsg to deliver finished network calls back to the store.
 */
package today.solvatec.air_search.airport_selection.store

import com.solvatec.core.network.common.client.NetworkResponseFailure

import io.github.quarito.monadic.either.Either

import today.solvatec.air_search.common.network.response.AirHistoryResponseItem
import today.solvatec.air_search.common.network.response.AutoCompleteResponseItem

sealed class AirportSelectionInternalMsg : AirportSelectionMsg {
    /**
     * Holds the history result: a NetworkResponseFailure, or the list of history items.
     */
    data class CompletedHistory(
        val response: Either<NetworkResponseFailure, List<AirHistoryResponseItem>>,
    ) : AirportSelectionInternalMsg()

    /**
     * Holds the autocomplete result: a NetworkResponseFailure, or the list of suggestion items.
     */
    data class CompletedAutocomplete(
        val response: Either<NetworkResponseFailure, List<AutoCompleteResponseItem>>,
    ) : AirportSelectionInternalMsg()
}
