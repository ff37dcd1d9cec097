/*
 * Defines the screen state for the paged trip list and the transform that builds it from
 * ListState. listStateTransform picks the overall content from the first page's operation and the
 * account info. When page 1 has succeeded, convertPagesToView turns every fetched page into rows,
 * using convertToService and toView for each trip. Context-menu flags, paging availability and
 * filter check marks are all derived from ListState on each call, so the view state keeps nothing
 * of its own between calls.
 */
package com.solvatec.feature.trips.list.store

import androidx.compose.runtime.Immutable
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.NetworkFailure
import stg.presentation.business.Checkable
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.trips.responses.TripsResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.drawableResId
import com.solvatec.core.presentation.formatters.convertToReadableFormat
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.store.lastOrNull
import com.solvatec.feature.trips.common.store.replace
import com.solvatec.feature.trips.common.ui.Service
import com.solvatec.feature.trips.common.ui.TripStatusView
import com.solvatec.feature.trips.new_filter.filter.store.isSet
import io.github.quarito.keemun.core.StateTransform
import stg.design.components.components.cards.MiniCardModel
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * Snapshot handed to the UI; every field is recomputed from ListState by listStateTransform.
 */
data class ListViewState(
    val content: Content,
    val filters: List<Checkable<Filter>>,
    val isEnableHeader: Boolean,
    val isRefreshing: Boolean,
    val isFilterSelected: Boolean,
) {

    /**
     * Loading and Failure reflect only page 1, Empty means page 1 succeeded with an empty trips
     * list, and Loaded holds every fetched page.
     */
    sealed class Content {

        data object Loading : Content()

        data object Empty : Content()

        @Immutable
        data class Failure(
            val error: NetworkFailure
        ) : Content()

        /**
         * contextMenuOpenedId is set only when the menu details loaded successfully, and
         * isActionLoading only while they are Preparing, so the two are never set together.
         */
        @Immutable
        data class Loaded(
            val isContextEnable: Boolean,
            val trips: List<Page>,
            val canPaging: Boolean,
            val contextMenuOpenedId: Long?,
            val isActionLoading: Boolean,
        ) : Content() {
            /**
             * number is the key from the ListState page map, with page 1 as the first page.
             */
            @Immutable
            data class Page(
                val number: Int,
                val content: Content
            ) {
                // State of a single loaded page of trips
                sealed class Content {
                    data object Loading : Content()
                    @Immutable
                    data class Loaded(val trips: List<TripView>) : Content() {
                        /**
                         * isPlanAvailable holds only for COMPLETED or BOOKED trips, while
                         * isExpenseAvailable can be true only for the trip whose context menu
                         * details are loaded.
                         */
                        @Immutable
                        data class TripView(
                            val data: com.solvatec.feature.trips.common.ui.Service,
                            val isExpenseAvailable: Boolean,
                            val isPlanAvailable: Boolean
                        )
                    }
                    @Immutable
                    data class Failure(val failure: NetworkFailure) : Content()
                }
            }
        }
    }

    /**
     * One status filter chip; name is the localized label of type.
     */
    @Immutable
    data class Filter(
        val name: String,
        val type: TripStatus
    )
}

/**
 * Builds the card model for one trip. Services that someOrNull turns into null are dropped from
 * the chips. The price is formatted only when above zero, so a price of 0 gives null. The employee
 * count picks the plural form and is also passed as its format argument.
 */
private fun convertToService(trip: TripsResponse.Trip, resourceManager: ResourceManager) = Service(
    id = trip.id,
    title = trip.name,
    employee = trip.employees.map { MiniCardModel.Employee(EmployeeReadable(it.surname, it.name, it.patronymic).shortFormat()) },
    chips = trip.services.mapNotNull { it.someOrNull() }.map { Service.ServiceChip(it.drawableResId) },
    dateInterval = DateReadable(trip.checkInDate, trip.checkOutDate).format(),
    passengerCount = resourceManager.quantityString(
        R.plurals.sw_trips_list_employees, trip.employees.size, trip.employees.size,
    ),
    price = trip.price.takeIf { it > .0f }?.let { CurrencyReadable(it).format(resourceManager) },
    status = trip.status.toView(),
)

/**
 * Maps the network status to the UI status, and any status not listed falls back to BOOKED.
 */
fun TripStatus.toView(): TripStatusView = when (this) {
    TripStatus.BOOKED -> TripStatusView.BOOKED
    TripStatus.CANCELLED -> TripStatusView.CANCELLED
    TripStatus.AWAITING_CONFIRMATION -> TripStatusView.AWAITING_CONFIRMATION
    TripStatus.COMPLETED -> TripStatusView.COMPLETED
    // Awaiting ticketing is shown as the awaiting-form status.
    TripStatus.AWAITING_TICKETING -> TripStatusView.AWAITING_FORM
    else -> TripStatusView.BOOKED
}

/**
 * Builds Loaded content from all fetched pages. Page 1's raw trips list is tested for emptiness
 * before null entries are filtered, so a page holding only unparsable trips still counts as
 * non-empty. Page 1 is put back into the map through replace using first, and each entry becomes a
 * Page whose content follows its Operation. canPaging needs currentPage below maxPagesCount (e.g.
 * 2 < 3) and a successful last page from lastOrNull, so a failed or loading tail blocks further
 * paging.
 */
fun Map<Int, Operation<out NetworkFailure, TripsResponse>>.convertPagesToView(
    resourceManager: ResourceManager,
    first: Operation.Success<TripsResponse>,
    state: ListState,
): ListViewState.Content = first.value
    .trips
    .map { it.someOrNull() }
    .ifEmpty { return ListViewState.Content.Empty }
    .let { replace(page = 1, operation = first) }
    .map { (page, data) ->
        ListViewState.Content.Loaded.Page(
            page,
            when (data) {
                is Operation.Failure -> ListViewState.Content.Loaded.Page.Content.Failure(data.value)
                // In the Success branch below, isExpenseAvailable falls back to false when the
                // account headers or their companyFunds are missing. An empty funds list passes
                // the none check.
                Operation.Preparing -> ListViewState.Content.Loaded.Page.Content.Loading
                is Operation.Success -> ListViewState.Content.Loaded.Page.Content.Loaded(
                    trips = data.value
                        .trips
                        .mapNotNull { it.someOrNull() }
                        .map { trip ->
                            ListViewState.Content.Loaded.Page.Content.Loaded.TripView(
                                data = convertToService(trip, resourceManager),
                                // Extra actions only for the opened trip, with finance rights and no closing-document funds
                                isExpenseAvailable = state.currentContextMenuDetails is Operation.Success
                                        && state.currentContextMenuDetails.value.tripId == trip.id
                                        && state.accountInfoData.successOrNull()?.info?.rights?.finance == AccountResponse.Rights.Finance.AVAILABLE
                                        && state.accountInfoData.successOrNull()?.headers
                                        ?.companyFunds
                                        ?.none { it.paymentType.someOrNull() == AccountHeadersResponse.PaymentType.PAYMENT_CLOSING }
                                        ?.and(trip.status != TripStatus.AWAITING_TICKETING)
                                        ?: false,
                                isPlanAvailable = trip.status == TripStatus.COMPLETED || trip.status == TripStatus.BOOKED,
                            )
                        },
                )
            },
        )
    }
    .let { pages ->
        ListViewState.Content.Loaded(
            isContextEnable = state.isContextEnable,
            trips = pages,
            canPaging = state.currentPage < state.maxPagesCount
                    && lastOrNull()?.isSuccess == true,
            contextMenuOpenedId = state.currentContextMenuDetails?.successOrNull()?.tripId,
            isActionLoading = state.currentContextMenuDetails is Operation.Preparing,
        )
    }

/**
 * Creates the StateTransform that rebuilds ListViewState from ListState; resourceManager is
 * captured for all string formatting.
 */
fun listStateTransform(
    resourceManager: ResourceManager,
) = object : StateTransform<ListState, ListViewState> {
    override suspend fun invoke(state: ListState) = ListViewState(
        content = state.trips[1].let { firstPageData ->
            when {
                // Branch order matters: a failed first page wins even while account info is still
                // loading.
                firstPageData is Operation.Failure -> ListViewState.Content.Failure(firstPageData.value)
                // Rows depend on account rights, so content stays Loading until account info
                // leaves Preparing. It also stays Loading while page 1 is absent.
                firstPageData is Operation.Preparing || firstPageData == null || state.accountInfoData.isPreparing ->
                    ListViewState.Content.Loading
                // If account info failed, successOrNull yields null, and every row gets
                // isExpenseAvailable false.
                firstPageData is Operation.Success -> state.trips.convertPagesToView(
                    resourceManager = resourceManager,
                    first = firstPageData,
                    state = state,
                )
                else -> ListViewState.Content.Failure(NetworkFailure.NO_DATA)
            }
        },
        filters = state.filters.map { (status, isSelected) ->
            val filter = ListViewState.Filter(
                name = status.convertToReadableFormat(resourceManager),
                type = status,
            )
            // A filter is checked only when both its own flag and isFiltersSelected are true.
            // isEnableHeader below is true once page 1 exists and is not Preparing, including when
            // it failed.
            if (isSelected && state.isFiltersSelected) Checkable.Checked(filter)
            else Checkable.Unchecked(filter)
        },
        isEnableHeader = state.trips[1].let { operation -> operation != null && !operation.isPreparing },
        isRefreshing = state.isRefreshing,
        isFilterSelected = state.filter.isSet,
    )
}
