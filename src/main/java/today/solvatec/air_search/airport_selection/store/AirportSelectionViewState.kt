/*
 * Describes what the airport selection screen can show: a loading state, a loaded state holding
 * the typed query, the list content, an autocomplete-in-progress flag and a search hint, or a
 * failure carrying a NetworkFailure. The loaded content is one of three variants that share an
 * airport list and an optional title, and airports can nest further airports under them.
 */
package today.solvatec.air_search.airport_selection.store

import androidx.annotation.DrawableRes
import com.solvatec.core.presentation.NetworkFailure
import today.solvatec.air_search.common.entity.Place

sealed interface AirportSelectionViewState {

    data object Loading : AirportSelectionViewState

    data class Loaded(
        val query: String,
        val content: Content,
        val isAutoCompleting: Boolean,
        val searchPlaceHolder: String,
    ) : AirportSelectionViewState {

        /**
         * Only History takes a title from the caller; AutoComplete and Empty always pass a null
         * historyTitle, and Empty always has an empty airport list.
         */
        sealed class Content(
            open val airports: List<Airport>,
            open val historyTitle: String?,
        ) {
            data class History(
                override val airports: List<Airport>,
                override val historyTitle: String?,
            ) : Content(airports, historyTitle)

            data class AutoComplete(override val airports: List<Airport>) : Content(
                airports = airports,
                historyTitle = null,
            )

            data object Empty : Content(
                airports = emptyList(),
                historyTitle = null,
            )
        }

        /**
         * icon holds a drawable resource id or null; childRoutes nests airports of the same type,
         * so one entry can carry a tree of sub-entries.
         */
        data class Airport(
            val place: Place,
            val title: String,
            val subtitle: String?,
            @DrawableRes val icon: Int?,
            val childRoutes: List<Airport>,
        )
    }

    data class Failure(val error: NetworkFailure) : AirportSelectionViewState
}
