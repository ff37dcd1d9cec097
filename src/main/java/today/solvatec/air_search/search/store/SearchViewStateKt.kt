/*
 * Maps the domain SearchState into SearchViewState, turning counts, tariffs and dates into
 * localized text through the ResourceManager. The complex-route flag chooses the toggle label and
 * also whether a route list or a single flight is produced. Each route goes through toView to get
 * its leg text. serviceInfo is null unless the informant succeeded with non-blank text.
 */
@file:JvmName("SearchViewStateKt")

package today.solvatec.air_search.search.store

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.air_search_redesign.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager
import stg.std.types.Identifiable

fun searchStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<SearchState, SearchViewState> { state ->
    SearchViewState(
        calendarOpenedId = state.forceOpenDateSelectionId,

        complexRoute = if (state.isComplexRoute) {
            // The label is opposite to the current mode: the simple-route string while
            // isComplexRoute is true, and the complex-route string otherwise.
            resourceManager.string(R.string.sw_air_simple_route)
        } else {
            resourceManager.string(R.string.sw_air_complex_route)
        },
        passengerAndFares = resourceManager.quantityString(
            R.plurals.sw_air_passengers,
            state.travellersCount,
            state.travellersCount,
        ) + ", " + state.tariffType.tariffToTextFormat(resourceManager),

        searchType = if (state.isComplexRoute) {
            // Leg names are 1-based. With 3 routes and a maxRoutesCount of 4, adding stays
            // available; at 4 routes it is no longer available.
            SearchViewState.Content.ComplexRoute(
                route = state.routes.mapIndexed { index, route ->
                    route.toView(index + 1, resourceManager)
                },
                addingAvailable = state.routes.size < state.maxRoutesCount,
            )
        } else {
            // The routes list must not be empty here, because first() throws otherwise. The single
            // flight gets a null index, so it has no name.
            SearchViewState.Content.SingleRoute(
                state.routes.first().toView(null, resourceManager)
            )
        },
        passengerAndFaresDialog = SearchViewState.SearchDialog(
            count = state.travellersCount,
            maxPassenger = state.maxTravellersCount,
            minPassenger = state.minTravellersCount,
            fares = AirTariffType.entries.map {
                // Builds one item for each AirTariffType entry, labelled with that tariff's
                // formatted text.
                SearchViewState.SearchDialog.FareItem(it.tariffToTextFormat(resourceManager), it)
            }.toSet(),
            currentSelected = state.tariffType,
        ),

        serviceInfo = state.informant
            .successOrNull()
            ?.informantBody
            ?.content
            ?.text
            ?.takeIf { it.isNotBlank() }
    )
}

/**
 * A missing start date gives an empty date string, and missing airports give empty names.
 * deleteEnable is true for a null index and for any index except 1: index 1 gives false, and index
 * 2 gives true.
 */
private fun Identifiable<SearchState.Route>.toView(
    index: Int?,
    resourceManager: ResourceManager,
) = Identifiable<SearchViewState.Flight>(
    id = id,
    value = SearchViewState.Flight(
        name = index?.let { resourceManager.string(R.string.sw_air_search_flight, index) },
        date = value.dateIn?.let { dateIn ->
            DateReadable(start = dateIn, end = value.dateOut)
                .format()
        }.orEmpty(),
        departure = value.departure?.name.orEmpty(),
        arrival = value.arrival?.name.orEmpty(),
        deleteEnable = index == null || index != 1,
        dateValue = value.dateIn?.let { dateIn -> dateIn to value.dateOut },
    )
)
