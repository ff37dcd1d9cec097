/*
 * Converts the trips filter store state into the view state the filter screen shows.
 * tripsFilterStateTransform first derives a date-period choice from the current start and end
 * dates. It then maps the filter-values operation to Loading, Failure or Loaded content. For
 * Loaded, it builds availability entries with badge counts, checkable services and statuses, and a
 * list of user analytics that may be cut short. The save and clear flags come from comparing the
 * current filters with the initial and default bodies, so they are computed in every load state.
 * toBadge and getCompaniesTitle are the shared helpers for badge text and the
 * departments/companies title.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.NetworkFailure
import stg.presentation.business.Checkable
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.convertToNewReadableFormat
import com.solvatec.core.presentation.formatters.stringResPluralId
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState.Availability
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState.Content
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState.FilterDepartmentCompanies
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState.FilterItem
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState.Service
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState.Status
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState.ViewUserAnalytic
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import stg.presentation.resource.ResourceManager

data class TripsFilterViewState(
    val content: Content,
    val isSaveAvailable: Boolean,
    val isClearAvailable: Boolean,
) {
    sealed interface Content {

        data object Loading : Content

        data class Failure(val error: NetworkFailure) : Content

        /**
         * userAnalytics is null when there are no analytics, showAll is null when there are three
         * or fewer, and customDatePeriod is set only for a Custom period.
         */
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
     * Each nullable FilterItem is null when its list of values is empty; otherwise it carries the
     * badge for how many values are selected. departments is null whenever getCompaniesTitle
     * returns null.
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

fun tripsFilterStateTransform(resourceManager: ResourceManager) = StateTransform<TripsFilterState, TripsFilterViewState> { state ->
    val currentPeriodDate = state.currentFilters.startDate
        ?.let { start ->
            state.currentFilters.endDate?.let { end -> start to end }
        }?.let { (start, end) ->
            when (end.date - start.date) {
                DatePeriod(months = 1) -> DatePeriodFilter.Month
                DatePeriod(years = 1) -> DatePeriodFilter.Year
                else -> DatePeriodFilter.Custom(start = start.date, end = end.date)
            }
        }
    // Preparing maps to Loading and Failure carries its error through, so only Success builds the
    // full filter content.
    val content = when (val values = state.filterValues) {
        is Operation.Preparing -> Content.Loading
        is Operation.Success -> with(values.value) {
            // Employee, city, project and tag badges count entries in filterSelectedValues. The
            // department/company badge below counts currentFilters instead.
            val employeeFilter = employees.takeIf { it.isNotEmpty() }
                ?.let { FilterItem(count = state.filterSelectedValues.employees.size.toBadge()) }
            val costCenterFilter = cities.takeIf { it.isNotEmpty() }
                ?.let { FilterItem(count = state.filterSelectedValues.cities.size.toBadge()) }
            val servicesFilter = services.isNotEmpty()
            val statusFilter = statuses.isNotEmpty()
            // The badge adds selected departments and companies together. For example, 2
            // departments plus 1 company gives "3".
            val departmentCompaniesFilter = getCompaniesTitle(
                departmentsCount = departments.size,
                companiesCount = companies.size,
                resourceManager = resourceManager,
            )?.let { title ->
                FilterDepartmentCompanies(
                    name = title,
                    count = (state.currentFilters.departments.size + state.currentFilters.companies.size).toBadge(),
                )
            }
            val projectsFilter = projects.takeIf { it.isNotEmpty() }
                ?.let { FilterItem(count = state.filterSelectedValues.projects.size.toBadge()) }
            val tagsFilter = tags.takeIf { it.isNotEmpty() }
                ?.let { FilterItem(count = state.filterSelectedValues.tags.size.toBadge()) }
            val availability = Availability(
                employees = employeeFilter,
                cities = costCenterFilter,
                services = servicesFilter,
                statuses = statusFilter,
                departments = departmentCompaniesFilter,
                projects = projectsFilter,
                tags = tagsFilter,
                isOnlyMine = showButtonOwner,
            )
            // Values that someOrNull turns into null are dropped. Each remaining service is
            // checked exactly when it appears in the current filters' services.
            val services = this@with.services
                .mapNotNull { it.someOrNull() }
                .map {
                    val item = Service(name = resourceManager.string(it.stringResPluralId), type = it)
                    if (state.currentFilters.services.contains(it)) Checkable.Checked(item)
                    else Checkable.Unchecked(item)
                }
            val viewUserAnalytics = userAnalytics
                .takeIf { it.isNotEmpty() }
                ?.let {
                    // Unless all analytics are shown, chunked(3).first() keeps only the first
                    // three. With five analytics this yields items one to three.
                    if (state.showAllAnalytics) it else it.chunked(3).first()
                }?.map { analytic ->
                    ViewUserAnalytic(
                        name = analytic.name,
                        id = analytic.id,
                        count = state.filterSelectedValues.analyticValues
                            .filter { it.userAnalyticsId == analytic.id }.size
                            .toBadge(),
                    )
                }
            // The toggle label depends on showAllAnalytics. takeIf makes it null when there are
            // three or fewer analytics, since nothing is then hidden.
            val buttonAllAnalytics = if (state.showAllAnalytics) {
                resourceManager.string(R.string.sw_trips_filters_close)
            } else {
                resourceManager.string(R.string.sw_trips_filters_show_all)
            }.takeIf { userAnalytics.size > 3 }
            Content.Loaded(
                tripSearchQueryEnable = state.tripSearchQueryEnable,
                query = state.currentFilters.searchQuery,
                isOnlyMine = state.currentFilters.userIsOwner,
                userAnalytics = viewUserAnalytics,
                showAll = buttonAllAnalytics,
                isMonthPeriod = currentPeriodDate is DatePeriodFilter.Month,
                isYearPeriod = currentPeriodDate is DatePeriodFilter.Year,
                customDatePeriod = when (currentPeriodDate) {
                    is DatePeriodFilter.Custom -> {
                        // Only a Custom period is shown as a formatted date range. Month and Year
                        // are reported through the two boolean flags instead.
                        DateReadable(currentPeriodDate.start, currentPeriodDate.end).format()
                    }

                    is DatePeriodFilter.Month,
                    is DatePeriodFilter.Year,
                    null -> {
                        null
                    }
                },
                statuses = this@with.statuses
                    .mapNotNull { it.someOrNull() }
                    .map {
                        val item = Status(
                            name = it.convertToNewReadableFormat(resourceManager),
                            type = it
                        )
                        // As with services, a status is checked only if the current filters
                        // contain it.
                        if (state.currentFilters.statuses.contains(it)) {
                            Checkable.Checked(item)
                        } else {
                            Checkable.Unchecked(item)
                        }
                    },
                services = services,
                filtersAvailable = availability,
                datePeriodFilter = currentPeriodDate,
            )
        }

        is Operation.Failure -> Content.Failure(error = values.value)
    }
    // Save is offered once the current filters differ from the ones the screen opened with. Clear
    // is offered once they differ from a default body.
    TripsFilterViewState(
        isSaveAvailable = state.currentFilters != state.initialFilters,
        isClearAvailable = state.currentFilters.isSet,
        content = content,
    )
}

/**
 * Compares against a fresh body that keeps only this body's page, so the page number alone never
 * counts as a set filter.
 */
val TripsPaginationBody.isSet get() = this != TripsPaginationBody(page = page)
/**
 * Zero or negative counts produce no badge, and counts above 99 are capped. For example, 0 gives
 * null, 7 gives "7" and 150 gives "99+".
 */
fun Int.toBadge(): String? = when {
    this <= 0 -> null
    this > 99 -> "99+"
    else -> "$this"
}

/**
 * The cases are checked in order. With 2 departments and 2 companies the result is the combined
 * title. With 1 department and 3 companies it is the companies title. With 3 departments and 1
 * company it is the departments title. With at most one of each it is null.
 */
fun getCompaniesTitle(departmentsCount: Int, companiesCount: Int, resourceManager: ResourceManager): String? {
    return when {
        departmentsCount > 1 && companiesCount > 1 -> resourceManager.string(R.string.sw_trips_filter_companies_department)
        companiesCount > 1 -> resourceManager.string(R.string.sw_trips_filter_companies)
        departmentsCount > 1 && companiesCount <= 1 -> resourceManager.string(R.string.sw_trips_filter_departments)
        else -> null
    }
}
