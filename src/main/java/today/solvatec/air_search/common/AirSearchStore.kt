/*
 * Holds one air search as two StateFlows: the filter (the current request, the travel policies,
 * the values for filter pickers and whether policies may be edited) and the search result. Account
 * info and travel policies with an applicable airline rule are combined. When the account cannot
 * edit policies, its own policy id is forced into the request, and a changed request starts a new
 * search. Each search cancels the previous job, emits Preparing and then the result, and writes
 * the returned searchId back into the request. Successful results also rebuild the route and
 * airline values from tickets, all on an IO scope the class owns.
 */
package today.solvatec.air_search.common

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.store.HttpEndpointStore
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import stg.network.http.HttpErrorResponse
import today.solvatec.air_search.common.entity.FilterValues
import today.solvatec.air_search.common.entity.Item
import today.solvatec.air_search.common.network.AirSearchEndpoint
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.common.network.response.SearchResult
import today.solvatec.core.entity_store.stores.AccountStore

class AirSearchStore(
    private val networkService: NetworkService,
    private val travelPolicyFlow: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
    private val accountStore: AccountStore,
    request: AirSearchRequest,
) : CoroutineScope by CoroutineScope(Dispatchers.IO) {

    data class Filter(
        val current: AirSearchRequest,
        val travelPolicies: List<PolicyResponse> = emptyList(),
        val filterValues: FilterValues = FilterValues(),
        val isTravelPolicyEditingAvailable: Boolean = false,
    )

    /**
     * The initial request gets one whole-day period per route, so a request with two routes starts
     * with two WHOLE_DAY periods.
     */
    private val filterStateFlow = MutableStateFlow(
        Filter(
            current = request.copy(
                filters = request.filters.copy(
                    departureArrivalTime = request.toDefaultTimeModels(),
                ),
            ),
        ),
    )

    private val resultStateFlow = MutableStateFlow<Operation<NetworkFailure, SearchResult>>(Operation.Preparing)

    private var searchJob: Job? = null

    init {
        launch {
            // combine emits only after both sources have produced a value, and policy lists left
            // empty after the airline-rule filter are dropped, so this collector never runs with
            // no policies.
            combine(
                accountStore.observe().mapNotNull { it.successOrNull()?.info },
                travelPolicyFlow.observe().mapNotNull { it.contentOrNull() }.map { policies ->
                    policies.filter { policy ->
                        policy.airlineRule.apply
                    }
                }.filter(List<PolicyResponse>::isNotEmpty),
            ) { account, travelPolicies -> account to travelPolicies }.collect { (account, travelPolicies) ->
                val old = filterStateFlow.value
                filterStateFlow.update { value ->
                    update(value, account, travelPolicies)
                }
                // Comparing the request before and after skips a new search when only
                // travelPolicies or the editing flag changed. A forced policy id or any other
                // change to the request restarts the search.
                if (old.current != filterStateFlow.value.current) {
                    refresh()
                }
            }
        }

        launch {
            // Only successes reach this point, so failures and Preparing leave the previous
            // filterValues in place.
            resultStateFlow.mapNotNull { it.successOrNull() }.collect { result ->
                filterStateFlow.update { value ->
                    value.copy(
                        filterValues = result.toFilterValues(),
                    )
                }
            }
        }

        // The first search starts at construction, possibly before account and policies arrive,
        // and the combine collector may restart it later.
        searchJob = launch { start() }
    }

    fun refresh() {
        // Cancelling first means the old request ends in a coroutine cancellation, which start
        // drops, so only the latest search emits a result.
        searchJob?.cancel()
        searchJob = launch { start() }
    }

    fun filterUpdate(newRequest: (Filter) -> Filter) {
        searchJob?.cancel()
        // newRequest receives the current Filter. If the returned request has no time periods,
        // they are refilled with one whole-day period per route of that request.
        filterStateFlow.update { value ->
            val filter = newRequest(value)
            filter.copy(
                current = filter.current.copy(
                    filters = filter.current.filters.copy(
                        departureArrivalTime = filter.current.filters.departureArrivalTime.ifEmpty {
                            filter.current.toDefaultTimeModels()
                        },
                    ),
                ),
            )
        }
        searchJob = launch { start() }
    }

    private suspend fun start() {
        // tryEmit on a MutableStateFlow does not suspend or fail, so observers see Preparing as
        // soon as the search begins.
        resultStateFlow.tryEmit(Operation.Preparing)
        networkService.request(
            endpoint = AirSearchEndpoint.search(
                request = filterStateFlow.value.current,
            ),
        ).takeUnless { result ->
            // Results of cancelled requests are ignored
            result.leftOrNull() is NetworkResponseFailure.CoroutinesCancellation
        }?.toOperation()?.let { result ->
            resultStateFlow.emit(result)
            // A failed search sets searchId to the empty string from orEmpty. This changes current
            // without a refresh, because the comparison above only runs on new account or policy
            // emissions.
            val searchId = result.successOrNull()?.searchId.orEmpty()
            filterStateFlow.update { value ->
                value.copy(
                    current = value.current.copy(
                        searchId = searchId,
                    ),
                )
            }
        }
    }

    fun observeFilter(): StateFlow<Filter> = filterStateFlow.asStateFlow()

    fun observeResult(): StateFlow<Operation<NetworkFailure, SearchResult>> = resultStateFlow.asStateFlow()

    private fun applyTravelPolicy(
        travelPolicy: List<PolicyResponse>,
        response: AccountResponse,
        request: AirSearchRequest,
    ): AirSearchRequest {
        // If the account's policy id is among the applicable policies, that id is written into
        // filters.travelPolicy. Otherwise the request comes back with its filters unchanged.
        return travelPolicy.find { policy ->
            policy.id == response.travelPolicy.id
        }?.let { policy ->
            request.copy(
                filters = request.filters.copy(
                    travelPolicy = response.travelPolicy.id,
                ),
            )
        } ?: request.copy(
            filters = request.filters,
        )
    }

    private fun update(filter: Filter, account: AccountResponse, travelPolicy: List<PolicyResponse>): Filter {
        // An account whose buyTripAccount right is UNAVAILABLE gets its own policy applied and
        // loses editing. Other accounts keep their request as it is.
        val isTravelPolicyRestricted = account.rights.buyTripAccount == AccountResponse.Rights.BuyTripAccount.UNAVAILABLE

        return filter.copy(
            current = if (isTravelPolicyRestricted) {
                applyTravelPolicy(travelPolicy, account, filter.current)
            } else {
                filter.current
            },
            travelPolicies = travelPolicy,
            isTravelPolicyEditingAvailable = !isTravelPolicyRestricted,
        )
    }

    /**
     * departureArrivalTime stays empty here because the chosen periods live in the request's
     * filters.
     */
    private fun SearchResult.toFilterValues(): FilterValues = FilterValues(
        uniqueRoutes = this.toRoutes(),
        uniqueAirCompanies = this.toAirCompanies(),
        departureArrivalTime = emptyList(),
    )

    /**
     * toSet removes duplicate airlines by equality before they are mapped to Item.
     */
    private fun SearchResult.toAirCompanies(): List<Item> = tickets
        .flatMap { ticket -> ticket.routes }
        .flatMap { route -> route.marketingAirlines }
        .toSet()
        .map { airline -> Item(id = airline.id, name = airline.name) }

    /**
     * Duplicates are removed on flight objects and not on the label, so two unequal flights with
     * the same code and number both yield an Item. For example, code XX and number 100 give the id
     * and name "XX 100".
     */
    private fun SearchResult.toRoutes(): List<Item> = tickets
        .flatMap { ticket -> ticket.routes }
        .flatMap { route -> route.flights }
        .toSet()
        .map { flight -> "${flight.airlineCode} ${flight.flightNumber}" }
        .map { route -> Item(id = route, name = route) }
}

fun AirSearchRequest.toDefaultTimeModels(): List<AirSearchRequest.Filters.TicketPeriod> {
    return getToDefaultTimeModels(routes.size)
}

/**
 * Returns size entries, each with WHOLE_DAY in both positions. A size of zero gives an empty list.
 */
fun getToDefaultTimeModels(size: Int): List<AirSearchRequest.Filters.TicketPeriod> {
    return List(size) {
        val period = AirSearchRequest.Filters.AirlineDayPeriod.WHOLE_DAY
        AirSearchRequest.Filters.TicketPeriod(
            period,
            period
        )
    }
}
