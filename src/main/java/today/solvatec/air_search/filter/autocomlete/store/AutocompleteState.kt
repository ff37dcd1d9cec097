/*
 * Holds autocomplete state; kotlinx.serialization saves only searchType, query and selected.
 */
package today.solvatec.air_search.filter.autocomlete.store

import com.solvatec.core.presentation.Operation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import today.solvatec.air_search.common.entity.Item
import today.solvatec.air_search.common.entity.SearchType

@Serializable
data class AutocompleteState(
    val searchType: SearchType,
    val query: String,
    val selected: List<Item> = listOf(),
    @Transient val initialSelected: List<Item> = listOf(),
    @Transient val items: Operation<Unit, List<Item>> = Operation.Preparing,
)
