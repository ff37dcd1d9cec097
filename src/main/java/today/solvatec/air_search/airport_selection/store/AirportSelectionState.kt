/*
 * Holds airport-selection state: the query, place type and id are serialized, while loaded history
 * and autocomplete data are rebuilt at runtime.
 */
package today.solvatec.air_search.airport_selection.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import today.solvatec.air_search.common.entity.PlaceType
import today.solvatec.air_search.common.network.response.AirHistoryResponseItem
import today.solvatec.air_search.common.network.response.AutoCompleteResponseItem

/**
 * Transient fields are skipped by kotlinx.serialization and must have defaults, so decoded state
 * starts with preparing history, a null autocomplete operation and no autocomplete items.
 */
@Serializable
data class AirportSelectionState(
    val query: String?,
    val type: PlaceType,
    val id: String,

    @Transient
    val historyItems: Operation<NetworkFailure, List<AirHistoryResponseItem>> = Operation.preparing(),

    @Transient
    val autocompleteOperation: Operation<NetworkFailure, Unit>? = null,

    @Transient
    val autocompleteItems: List<AutoCompleteResponseItem> = emptyList()
)
