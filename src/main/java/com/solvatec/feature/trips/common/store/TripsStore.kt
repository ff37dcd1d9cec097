/*
 * Keeps the paged, filtered trip list in one state flow and fills it from the trips list endpoint.
 * Public actions first rewrite the state synchronously, by a full reset, a refresh flag or a page
 * set to preparing, and then launch a coroutine that requests data and writes the result back.
 * Whole-list fetches go through fetchJob, so a newer one cancels the older one. Single-page
 * fetches are launched untracked and land only if their page key still exists.
 */
package com.solvatec.feature.trips.common.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.network.specs.trips.responses.TripsResponse
import com.solvatec.core.network.specs.trips.responses.UserAnalyticValue
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.core.stores.BookingTripsStore
import com.solvatec.feature.trips.common.Item
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable

/**
 * Only swaps the operation of an existing key, because mapValues never adds entries; replacing
 * page 3 in a map holding only page 1 returns the map unchanged.
 */
fun <T> Map<Int, Operation<NetworkFailure, T>>.replace(
    page: Int,
    operation: Operation<NetworkFailure, T>,
): Map<Int, Operation<NetworkFailure, T>> {
    return mapValues { entry ->
        if (entry.key == page) {
            operation
        } else {
            entry.value
        }
    }
}

// Operation stored under the highest page number, or null for an empty map
fun <T> Map<Int, Operation<NetworkFailure, T>>.lastOrNull(): Operation<NetworkFailure, T>? {
    return keys.maxOrNull()?.let(this::get)
}

class TripsStore(
    private val networkService: NetworkService,
    private val bookingTripsStore: BookingTripsStore,
    isUserLogin: Flow<Boolean>,
) : CoroutineScope by CoroutineScope(Dispatchers.Default) {
    /**
     * pagesCount starts at Int.MAX_VALUE, so paginate keeps allowing new pages until a successful
     * response reports the real count.
     */
    private val _dataStateFlow: MutableStateFlow<Data> = MutableStateFlow(
        Data(
            trips = Data.Paginatable(
                operations = mapOf(START_PAGE to Operation.preparing()),
                isRefreshing = false,
                pagesCount = Int.MAX_VALUE,
                currentPage = START_PAGE,
            ),
            filterRules = null,
            filterSelectedValues = Data.FilterSelectedValues(),
        ),
    )

    /**
     * When no filter has been set, as after a login reset, this yields a default body for page 1.
     */
    private val filterRulesOrDefault get(): TripsPaginationBody =
        _dataStateFlow.value.filterRules ?: TripsPaginationBody(page = START_PAGE)

    private var fetchJob: Job? = null

    init {
        launch {
            // Reload keeps the current filter body but clears the selected filter values.
            bookingTripsStore.bookingFinished.collect { reload() }
        }

        launch {
            // Only true emissions act: the filters are dropped and page 1 is fetched with the
            // default body.
            isUserLogin.collect { isLogin ->
                if (isLogin) {
                    fullLoad(filterRules = null)
                    fetch()
                }
            }
        }
    }

    val dataStateFlow: Flow<Data> get() = _dataStateFlow.asStateFlow()

    fun paginate() {
        _dataStateFlow.value.trips.apply {
            // With pagesCount 3 and currentPage 3 nothing happens. At currentPage 1 with page 1
            // succeeded, page 2 is added as preparing and fetched; otherwise the current page is
            // retried.
            if (currentPage < pagesCount) {
                when {
                    operations.lastOrNull()?.isSuccess == true ->
                        increasePage()

                    else -> updatePage(Operation.preparing(), currentPage)
                }

                // fetchPage reads currentPage when this coroutine starts, after the state update
                // above.
                launch { fetchPage() }
            }
        }
    }

    /**
     * The loaded pages stay visible while isRefreshing is set, until the fetch replaces them with
     * page 1 alone.
     */
    fun refresh() {
        refreshLoad()
        fetch()
    }

    /**
     * Only the statuses change. The selected filter values reset to empty because none are passed
     * on.
     */
    fun filterStatuses(statuses: List<TripStatus>) {
        fullLoad(filterRulesOrDefault.copy(statuses = statuses))
        fetch()
    }

    fun filter(filter: TripsPaginationBody, filterSelectedValues: Data.FilterSelectedValues? = null) {
        fullLoad(filter, filterSelectedValues)
        fetch()
    }

    fun reload() {
        fullLoad()
        fetch()
    }

    /**
     * If the page number is absent from the map, replace drops both the preparing mark and the
     * result.
     */
    fun refreshPage(pageNumber: Int) {
        updatePage(Operation.Preparing, pageNumber)
        launch { fetchPage(pageNumber) }
    }

    /**
     * pagesCount changes only on success, so a preparing or failed page keeps the old count.
     */
    private fun updatePage(page: Operation<NetworkFailure, TripsResponse>, number: Int) {
        _dataStateFlow.update { oldData ->
            val response = page.successOrNull()
            oldData.copy(
                trips = oldData.trips.copy(
                    operations = oldData.trips.operations.replace(
                        number, page,
                    ),
                    pagesCount = response?.pageCount ?: oldData.trips.pagesCount,
                ),
            )
        }
    }

    internal fun fetch() {
        // Single-page fetches are not tracked here, so they are not cancelled.
        fetchJob?.cancel()
        fetchJob = launch {
            val operation = fetchTrips().toOperation()
            // A cancelled fetch comes back as a failure; only the latest fetch writes its result.
            ensureActive()
            // Every page but page 1 is dropped. currentPage is left alone here, so callers reset
            // it first.
            _dataStateFlow.update { oldData ->
                oldData.copy(
                    trips = oldData.trips.copy(
                        operations = mapOf(START_PAGE to operation),
                        isRefreshing = false,
                        pagesCount = operation
                            .successOrNull()
                            ?.pageCount
                            ?: oldData.trips.pagesCount,
                    ),
                )
            }
        }
    }

    private suspend fun fetchPage(number: Int = _dataStateFlow.value.trips.currentPage) {
        // The page number goes only into the request body; the stored filter rules keep their own
        // page.
        val bodyForPage = filterRulesOrDefault.copy(page = number)
        val operation = fetchTrips(bodyForPage).toOperation()
        updatePage(operation, number)
    }

    private fun refreshLoad() {
        _dataStateFlow.update { oldData ->
            oldData.copy(
                trips = oldData.trips.copy(
                    isRefreshing = true,
                    currentPage = START_PAGE,
                ),
                filterRules = filterRulesOrDefault.copy(page = START_PAGE),
            )
        }
    }

    /**
     * The default is read at call time. A bare call therefore keeps the active filter body but
     * resets its page to 1 and the selected values to empty.
     */
    private fun fullLoad(filterRules: TripsPaginationBody? = filterRulesOrDefault, filterSelectedValues: Data.FilterSelectedValues? = null) {
        _dataStateFlow.tryEmit(
            Data(
                trips = Data.Paginatable(
                    operations = mapOf(START_PAGE to Operation.preparing()),
                    isRefreshing = false,
                    pagesCount = Int.MAX_VALUE,
                    currentPage = START_PAGE,
                ),
                filterRules = filterRules?.copy(page = START_PAGE),
                filterSelectedValues = filterSelectedValues ?: Data.FilterSelectedValues(),
            ),
        )
    }

    private fun increasePage() {
        val oldData = _dataStateFlow.value
        val nextPage = oldData.trips.currentPage + 1
        val newData = oldData.copy(
            trips = oldData.trips.copy(
                operations = oldData.trips.operations.toMutableMap().apply {
                    put(nextPage, Operation.preparing())
                },
                currentPage = nextPage,
            ),
            filterRules = filterRulesOrDefault.copy(page = nextPage),
        )
        _dataStateFlow.update { newData }
    }

    private suspend fun fetchTrips(
        filterRules: TripsPaginationBody? = null,
    ): Either<NetworkResponseFailure, TripsResponse> =
        networkService.trips.list(filterRules ?: filterRulesOrDefault)

    data class Data(
        val trips: Paginatable<TripsResponse>,
        val filterRules: TripsPaginationBody?,
        val filterSelectedValues: FilterSelectedValues,
    ) {
        // operations holds one result per page number, pagesCount bounds paginate, and currentPage
        // is the page paginate last moved to.
        data class Paginatable<T>(
            val operations: Map<Int, Operation<NetworkFailure, T>>,
            val isRefreshing: Boolean,
            val pagesCount: Int,
            val currentPage: Int,
        )

        @Serializable
        data class FilterSelectedValues(
            val cities: List<Item> = emptyList(),
            val analyticValues: List<UserAnalyticValue> = emptyList(),
            val tags: List<Item> = emptyList(),
            val projects: List<Item> = emptyList(),
            val employees: List<Item> = emptyList(),
        )
    }

    companion object {
        const val START_PAGE = 1
    }
}
