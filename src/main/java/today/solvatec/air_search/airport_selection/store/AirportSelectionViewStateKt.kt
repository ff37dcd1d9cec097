/*
 * Turns each AirportSelectionState into an AirportSelectionViewState through a StateTransform,
 * checking conditions in a fixed order. While history is still preparing it yields Loading.
 * Otherwise it gathers failures from the history and autocomplete operations, and a connection or
 * general error replaces the whole screen with Failure. In every other case it builds Loaded and
 * picks the content from the first branch that matches. Private helpers convert history routes and
 * autocomplete items into Airport entries.
 */
@file:JvmName("AirportSelectionViewStateKt")

package today.solvatec.air_search.airport_selection.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.failureOrNull
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.air_search_redesign.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager
import today.solvatec.air_search.common.entity.Place
import today.solvatec.air_search.common.entity.PlaceType
import today.solvatec.air_search.common.network.response.AirHistoryResponseItem
import today.solvatec.air_search.common.network.response.AutoCompleteResponseItem

internal fun airportSelectionStateTransform(
    resourceManager: ResourceManager,
): StateTransform<AirportSelectionState, AirportSelectionViewState> = StateTransform { state ->
    if (state.historyItems.isPreparing) {
        // Loading depends only on history, so an autocomplete request that is still running never
        // shows Loading.
        AirportSelectionViewState.Loading
    } else {
        // listOfNotNull drops a null autocompleteOperation. A NO_DATA failure reaches neither
        // Failure branch, so it ends up in Loaded.
        val failure = listOfNotNull(state.historyItems, state.autocompleteOperation)
            .mapNotNull { it.failureOrNull() }
        when {
            // NO_CONNECTION is checked first, so history ERROR plus autocomplete NO_CONNECTION
            // yields Failure(NO_CONNECTION).
            failure.contains(NetworkFailure.NO_CONNECTION) -> {
                AirportSelectionViewState.Failure(NetworkFailure.NO_CONNECTION)
            }

            failure.contains(NetworkFailure.ERROR) -> {
                AirportSelectionViewState.Failure(NetworkFailure.ERROR)
            }

            else -> {
                AirportSelectionViewState.Loaded(
                    query = state.query.orEmpty(),
                    isAutoCompleting = state.autocompleteOperation?.isPreparing ?: false,
                    content = when {
                        // Checked before history, so an autocomplete NO_DATA failure shows Empty
                        // even when history items exist.
                        state.autocompleteOperation?.failureOrNull() == NetworkFailure.NO_DATA -> {
                            AirportSelectionViewState.Loaded.Content.Empty
                        }

                        // Requires query to be null. An empty-string query skips this branch,
                        // fails the next one and falls to AutoComplete.
                        state.historyItems.successOrNull()?.isNotEmpty() == true && state.query == null -> {
                            AirportSelectionViewState.Loaded.Content.History(
                                airports = state.historyItems.successOrNull().orEmpty()
                                    .flatMap { it.routes }
                                    .flatMap { it.toAirport() }
                                    .distinctBy { it.place.code },
                                historyTitle = resourceManager.string(R.string.sw_air_history),
                            )
                        }

                        // If autocompleteOperation is null, null == false is false, so this branch
                        // is skipped and AutoComplete is shown with whatever items exist, possibly
                        // none.
                        state.query.orEmpty().isNotEmpty() &&
                                state.autocompleteItems.isEmpty() &&
                                state.autocompleteOperation?.isPreparing == false -> {
                            AirportSelectionViewState.Loaded.Content.Empty
                        }

                        else -> {
                            // Duplicates are removed by code before mapping, keeping the first
                            // item. Child locations are not deduplicated.
                            AirportSelectionViewState.Loaded.Content.AutoComplete(
                                airports = state.autocompleteItems
                                    .distinctBy { it.code }
                                    .map { it.toAirport() }
                            )
                        }
                    },
                    searchPlaceHolder = when (state.type) {
                        // The hint text depends on the place type, and the when has to cover every
                        // PlaceType value.
                        PlaceType.DEPARTURE -> resourceManager.string(R.string.sw_air_search_from)
                        PlaceType.ARRIVAL -> resourceManager.string(R.string.sw_air_search_to)
                    },
                )
            }
        }
    }
}

/**
 * Departure comes before arrival, and that order decides which airport the history's distinctBy
 * keeps.
 */
private fun AirHistoryResponseItem.Route.toAirport(): List<AirportSelectionViewState.Loaded.Airport> {
    return listOf(
        AirportSelectionViewState.Loaded.Airport(
            place = Place(
                code = departureCode,
                name = departureName,
            ),
            title = departureName,
            subtitle = null,
            icon = null,
            childRoutes = emptyList(),
        ),
        AirportSelectionViewState.Loaded.Airport(
            place = Place(
                code = arrivalCode,
                name = arrivalName,
            ),
            title = arrivalName,
            subtitle = null,
            icon = null,
            childRoutes = emptyList(),
        ),
    )
}

/**
 * A parentLocationId of 0L marks a top-level location: the city is the title, "name, code" is the
 * subtitle and the icon is a pin. Any other value gives the title "name, code", no subtitle and a
 * plane icon. The place name is always "city (code)", and child locations are mapped recursively.
 */
private fun AutoCompleteResponseItem.toAirport(): AirportSelectionViewState.Loaded.Airport {
    return AirportSelectionViewState.Loaded.Airport(
        place = Place(
            code = code,
            name = "$city ($code)",
        ),
        title = if (parentLocationId == 0L) city else "$name, $code",
        subtitle = if (parentLocationId == 0L) "$name, $code" else null,
        icon = if (parentLocationId == 0L) {
            stg.design.components.R.drawable.pin
        } else {
            stg.design.components.R.drawable.plane
        },
        childRoutes = childLocation.map { it.toAirport() }
    )
}
