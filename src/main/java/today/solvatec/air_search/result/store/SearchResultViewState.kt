/*
 * Converts a SearchResultState into the flight-results screen state. The transform builds two
 * quick-filter chips, the sort options, a title and subtitle from the request, and a filter badge
 * count. It picks exactly one Content case from the result operation. Successful results with
 * tickets are turned into Card items by SearchResult.mapToView and Route.mapToView. All texts come
 * from the ResourceManager passed to the transform.
 */
package today.solvatec.air_search.result.store

import androidx.compose.runtime.Stable
import com.solvatec.core.presentation.NetworkFailure
import stg.presentation.business.Checkable
import today.solvatec.air_search.common.entity.QuickFilterSearch
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.result.ui.Card
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.calendar
import com.solvatec.core.presentation.formatters.hoursFormat
import com.solvatec.core.presentation.formatters.toLocalizedString
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.air_search_redesign.R
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.datetime.minus
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager
import today.solvatec.air_search.common.network.response.SearchResult
import today.solvatec.air_search.filter.store.setFilters

/**
 * Screen state produced only by searchResultStateTransform. filterCount is null rather than zero
 * when no filter is active, topBarIsActive is false while the result is still preparing, and
 * isFavorite is always false as built below.
 */
@Stable
data class SearchResultViewState(
    val filters: List<Checkable<Filter>>,
    val sort: List<Checkable<Content.Loaded.Sort>>,
    val isFavorite: Boolean,
    val topBarIsActive: Boolean,
    val title: String,
    val subTitle: String,
    val content: Content,
    val filterCount: Int?,
) {
    /**
     * The transform picks exactly one of these cases per state, in the order of its when block.
     */
    @Stable
    sealed class Content {
        /**
         * Built only for a successful result with at least one ticket; isRefreshing is copied
         * straight from SearchResultState.
         */
        @Stable
        data class Loaded(
            val results: List<Card>,
            val isRefreshing: Boolean,
        ) : Content() {
            /**
             * 정렬 항목의 표시 텍스트와 정렬 타입 [type]을 가집니다
             */
            data class Sort(
                val text: String,
                val type: AirSearchRequest.AirSort,
            )
        }

        /**
         * 대기 상태로, 아무 화면도 표시되어선 안됩니다
         */
        @Stable
        data object Preparing : Content()

        /**
         * 결과 데이터 영역에 오류가 있어 RETRY 해야하는 상태
         */
        @Stable
        data class Error(val error: NetworkFailure) : Content()

        /**
         * 원래 리스트를 보여줬으나 방문 후 아무 결과도 없는 상태.
         * TopBar/Pull to Refresh가 보여질 수 있는 상태
         */
        @Stable
        data object NotFound : Content()

        /**
         * 필터가 적용되어 아무 결과도 나오지 않는 상태
         * TopBar/Pull to Refresh/Retry가 보여질 수 있는 상태
         */
        @Stable
        data object NotFoundWithFilters : Content()

        /**
         * 검색결과는 기간이 지났으므로, Outdated 화면으로 이동한다
         */
        @Stable
        data object OutDated : Content()
    }

    /**
     * tag tells which quick filter a tapped chip stands for; text is the localized label.
     */
    @Stable
    data class Filter(val text: String, val tag: QuickFilterSearch)
}

/**
 * Caps the logos per card: with 6 distinct airlines a card shows 4 logos and a "+2" badge.
 */
private const val MaxAirlines: Int = 4

internal fun searchResultStateTransform(
    resourceManager: ResourceManager,
): StateTransform<SearchResultState, SearchResultViewState> {
    // Only two quick filters exist. NO_CHANGES is checked only when the change filter is exactly
    // [WITHOUT], so a list holding WITHOUT plus other options leaves it unchecked.
    return StateTransform { state ->
        val quickFilters = listOf(
            Checkable(
                value = SearchResultViewState.Filter(
                    text = resourceManager.string(R.string.sw_air_with_baggage),
                    tag = QuickFilterSearch.BAGGAGE,
                ),
                isChecked = state.request.filters.isBaggageIncluded,
            ),
            Checkable(
                value = SearchResultViewState.Filter(
                    text = resourceManager.string(R.string.sw_air_no_changes),
                    tag = QuickFilterSearch.NO_CHANGES,
                ),
                isChecked = state.request.filters.changes == listOf(AirSearchRequest.Filters.Changes.WITHOUT)
            ),
        )
        val isActiveSort = state.result.isPreparing.not()
        val title = state.request.makeTitle()
        val subTitle = state.request.makeSubTitle(resourceManager)
        // Order matters: Failure wins over everything, then Preparing, then non-empty success.
        // Only an empty success reaches the two not-found cases, and any other Operation state
        // falls to the NO_DATA error.
        val content = when {
            state.result is Operation.Failure -> SearchResultViewState.Content.Error(state.result.value)
            state.result == Operation.Preparing -> SearchResultViewState.Content.Preparing
            state.result is Operation.Success && state.result.value.tickets.isNotEmpty() -> {
                state.result.value.mapToView(
                    isRefreshing = state.isRefreshing,
                    applyTravelPolicyId = state.request.filters.travelPolicy,
                    filteredRoutes = state.request.filters.flights,
                    resourceManager = resourceManager,
                )
            }

            // The request filters are compared by equality with a Filters built from the travel
            // policy alone, so a request whose only filter is the travel policy still counts as
            // unfiltered and ends up as NotFound.
            state.result is Operation.Success && state.request.filters != AirSearchRequest.Filters(travelPolicy = state.request.filters.travelPolicy) -> {
                SearchResultViewState.Content.NotFoundWithFilters
            }

            state.result is Operation.Success -> SearchResultViewState.Content.NotFound
            else -> SearchResultViewState.Content.Error(NetworkFailure.NO_DATA)
        }
        // Unlike the check above, a non-blank travel policy is counted here; a total of 0 becomes
        // null so no badge is shown.
        val activeFiltersTotal = state.request.filters.count().takeIf { it > 0 }
        // One sort option per AirSort entry, in enum order, with only the entry equal to
        // request.sort checked.
        SearchResultViewState(
            filters = quickFilters,
            sort = AirSearchRequest.AirSort.entries.map { sort ->
                Checkable(
                    value = SearchResultViewState.Content.Loaded.Sort(sort.toText(resourceManager), sort),
                    isChecked = state.request.sort == sort,
                )
            },
            isFavorite = false,
            topBarIsActive = isActiveSort,
            title = title,
            subTitle = subTitle,
            content = content,
            filterCount = activeFiltersTotal,
        )
    }
}

// A return leg or a connected next route shows only its departure point, so the title doesn't repeat cities.
fun AirSearchRequest.makeTitle(): String {
    // Each route yields one or two names, and the lists are flattened and joined. A→B, B→A gives
    // "A — B"; A→B, B→C gives "A — B — C"; A→B, C→D gives "A — B — C — D".
    return routes.mapIndexed { index, route ->
        val isTwoWays = index == 1
            && routes.size == 2
            && routes.first().departureName == routes.last().arrivalName
            && routes.first().arrivalName == routes.last().departureName
        // True when the next route starts where this one ends, so this route's arrival is left for
        // the next route to print as its departure.
        val isNextConnected = index < routes.lastIndex
            && routes[index + 1].departureName == route.arrivalName
        buildList {
            if (isTwoWays || isNextConnected) {
                add(route.departureName.makeTitle(route.departureCode))
            } else {
                add(route.departureName.makeTitle(route.departureCode))
                add(route.arrivalName.makeTitle(route.arrivalCode))
            }
        }
    }.flatten()
        .joinToString(separator = " — ")
}

/**
 * Removes every "(code)" occurrence from the name; a name without it is returned unchanged.
 */
fun String.makeTitle(code: String): String {
    return replace("($code)", "")
}

/**
 * Needs at least one route, since first() throws on an empty list. With several routes, the date
 * shows the span from the first to the last route date. The result reads "date, passengers,
 * class".
 */
fun AirSearchRequest.makeSubTitle(resourceManager: ResourceManager): String {
    val date = if (routes.size > 1) {
        DateReadable(routes.first().date, routes.last().date).calendar(0)
    } else {
        DateReadable(routes.first().date).calendar(0)
    }
    // The count is passed both as the plural quantity and as the format argument that fills the
    // number into the text.
    val travellers = this.travellersCount
    val passengers = resourceManager.quantityString(
        resId = R.plurals.sw_air_passengers,
        quantity = travellers,
        travellers,
    )
    return "$date, $passengers, ${flightClass.tariffToTextFormat(resourceManager)}"
}

/**
 * Exhaustive over AirSort, so adding an entry forces a new label here.
 */
private fun AirSearchRequest.AirSort.toText(resourceManager: ResourceManager): String {
    return when (this) {
        AirSearchRequest.AirSort.RECOMMENDED -> resourceManager.string(R.string.sw_air_first_recommended)
        AirSearchRequest.AirSort.CHEAPEST -> resourceManager.string(R.string.sw_air_first_cheep)
        AirSearchRequest.AirSort.EXPENSIVE -> resourceManager.string(R.string.sw_air_first_expensive)
        AirSearchRequest.AirSort.DEPARTURE_TIME -> resourceManager.string(R.string.sw_air_by_time_departure)
        AirSearchRequest.AirSort.DURATION -> resourceManager.string(R.string.sw_air_by_travel_time)
        AirSearchRequest.AirSort.LAYOVER_DURATION -> resourceManager.string(R.string.sw_air_by_tavel_duration)
    }
}

private fun SearchResult.mapToView(
    isRefreshing: Boolean,
    applyTravelPolicyId: String,
    filteredRoutes: List<String>,
    resourceManager: ResourceManager,
): SearchResultViewState.Content.Loaded {
    // One Card per ticket, in ticket order. Logos come from the distinct marketing airlines of all
    // routes, the first MaxAirlines in encounter order, each as a URL built from the airline id.
    // travelPolicy collects the trimmed fare-level and ticket-level error messages for the applied
    // policy id, skipping either when absent. isComplex marks INDIRECT itineraries.
    return SearchResultViewState.Content.Loaded(
        results = tickets.map { air ->
            Card(
                id = air.id,
                sum = CurrencyReadable(air.totalPrice).format(resourceManager),
                logos = air.routes.flatMap { it.marketingAirlines }
                    .toSet()
                    .take(MaxAirlines)
                    .map { "https://assets.travelapp.example/images/airline-logo/${it.id}" },
                chips = air.tags
                    .mapNotNull { it.someOrNull() }
                    .map { tag -> Card.Chip(text = tag.toText(resourceManager), tag = tag) },
                logoPlus = (air.routes.flatMap { it.marketingAirlines }
                    .toSet().size - MaxAirlines).let { "+$it" }.takeIf {
                    // The "+N" text is computed first and kept only when the distinct airlines
                    // exceed MaxAirlines, so zero or negative badges are dropped; 5 airlines give
                    // "+1".
                    air.routes.flatMap { it.marketingAirlines }.toSet().size > MaxAirlines
                },
                routes = air.routes.map { it.mapToView(resourceManager, filteredRoutes) },
                travelPolicy = listOfNotNull(
                    air.fareTravelPolicy.errors?.get(applyTravelPolicyId)?.trim(),
                    air.travelPolicy.errors?.get(applyTravelPolicyId)?.trim(),
                ),
                isComplex = air.itineraryType == SearchResult.ItineraryType.INDIRECT
            )
        },
        isRefreshing = isRefreshing,
    )
}

/**
 * Maps one leg to its card row. The time labels pair hours with airport codes. plusDays is set
 * only when arrival minus departure spans at least one whole day, e.g. "+1". segments give one
 * "duration city" text per layover.
 */
private fun SearchResult.Route.mapToView(
    resourceManager: ResourceManager,
    filteredRoutes: List<String>,
): Card.Route {
    // Tags list only the technical-stop and airport-change labels that apply, in that order.
    return Card.Route(
        dateStart = Card.Route.Date(
            date = DateReadable(departureTime).hoursFormat(),
            airportCode = departureCode,
        ),
        dateEnd = Card.Route.Date(
            date = DateReadable(arrivalTime).hoursFormat(),
            airportCode = arrivalCode,
        ),
        plusDays = (arrivalTime - departureTime)
            .inWholeDays
            .takeIf { it > 0 }
            ?.let { "+$it" },
        change = when {
            // A direct leg reuses the "no changes" filter label in lowercase; otherwise the plural
            // text is filled with the number of changes.
            changes.isEmpty() -> resourceManager.string(R.string.sw_air_no_changes)
                .lowercase()

            else -> resourceManager.quantityString(
                R.plurals.sw_air_changes,
                changes.size,
                changes.size
            )
        },
        duration = duration.toLocalizedString(resourceManager),
        tags = listOfNotNull(
            resourceManager.string(R.string.sw_air_technical_seat)
                .takeIf { technical.isNotEmpty() },
            resourceManager.string(R.string.sw_air_airport_change)
                .takeIf { hasAirportChange },
        ),
        segments = changes.map {
            "${it.duration.toLocalizedString(resourceManager)} ${it.city}"
        },
        routes = flights.map { it.flightNumber }
            .filter { filteredRoutes.contains(it) }
            .map {
                // Only flight numbers present in the request's flight filter are listed, so this
                // stays empty when no flight filter is set.
                resourceManager.string(R.string.sw_air_result_route_number, it)
            }
    )
}

/**
 * Exhaustive over AirlineTag; tags that someOrNull turned to null are already dropped by the
 * caller.
 */
private fun SearchResult.AirlineTag.toText(resourceManager: ResourceManager): String {
    return when (this) {
        SearchResult.AirlineTag.CHEAPEST -> resourceManager.string(R.string.sw_air_search_cheapest)
        SearchResult.AirlineTag.FASTEST -> resourceManager.string(R.string.sw_air_search_fastest)
    }
}

/**
 * Each active flag counts once, and each selected airline, flight, time filter from setFilters and
 * change option counts once more. For example, baggage on, two airlines and changes [WITHOUT] give
 * 4.
 */
private fun AirSearchRequest.Filters.count(): Int {
    return listOfNotNull(
        travelPolicy.takeIf { it.isNotBlank() },
        isBaggageIncluded.takeIf { it },
        isTicketRefundable.takeIf { it },
    )
        .asSequence()
        .plus(airlines)
        .plus(flights)
        .plus(departureArrivalTime.setFilters())
        .plus(changes)
        .count()
}
