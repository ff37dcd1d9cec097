package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.NetworkFailure
import stg.presentation.business.Checkable

/**
 * The save and clear flags sit beside Content rather than inside it, so they carry a value in
 * every state, including Loading and Failure.
 */
data class TripsFilterViewState(
    val content: Content,
    val isSaveAvailable: Boolean,
    val isClearAvailable: Boolean,
) {
    /**
     * Sealed, so a `when` over Content must handle Loading, Failure and Loaded to be exhaustive.
     */
    sealed interface Content {

        data object Loading : Content

        data class Failure(val error: NetworkFailure) : Content

        data class Loaded(
            val tripSearchQueryEnable: Boolean,
            val query: String,
            val isOnlyMine: Boolean,
            val services: List<Checkable<Service>>,
            val statuses: List<Checkable<Status>>,
            val filtersAvailable: Availability,
            val userAnalytics: List<ViewUserAnalytic>?,
            val showAll: String?,
            val isMonthPeriod: Boolean,
            val isYearPeriod: Boolean,
            val customDatePeriod: String?,
            val datePeriodFilter: DatePeriodFilter?,
        ) : Content
    }

    data class Service(
        val name: String,
        val type: TripServicePartResponse.Type,
    )

    data class Status(
        val name: String,
        val type: TripStatus,
    )

    /**
     * The count is held as a String, not a number, and it can be null even when the item itself is
     * present.
     */
    data class FilterItem(
        val count: String?,
    )

    data class FilterDepartmentCompanies(
        val count: String?,
        val name: String,
    )

    data class ViewUserAnalytic(
        val name: String,
        val id: Long,
        val count: String?,
    )

    /**
     * Services, statuses and isOnlyMine are plain flags. The other filters hold a nullable item,
     * so a null item and a present one are separate states.
     */
    data class Availability(
        val employees: FilterItem?,
        val cities: FilterItem?,
        val services: Boolean,
        val statuses: Boolean,
        val departments: FilterDepartmentCompanies?,
        val projects: FilterItem?,
        val tags: FilterItem?,
        val isOnlyMine: Boolean,
    )
}
