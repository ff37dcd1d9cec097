/*
 * Internal message that carries fetched filter values and shares the AutocompleteMsg type with
 * external messages.
 */
package today.solvatec.air_search.filter.autocomlete.store

import today.solvatec.air_search.common.entity.FilterValues

sealed class AutocompleteInternalMsg : AutocompleteMsg {
    data class FetchedFilterValues(val values: FilterValues) : AutocompleteInternalMsg()
}
