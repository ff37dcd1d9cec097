/*
 * Reduces the trip filter screen's messages into a new TripsFilterState plus a set of effects, in
 * the style of an Elm update. UI actions go through the external reducer, and fetch results,
 * picker results and upstream changes go through the internal one. Each selection is held twice:
 * currentFilters carries the ids or names for the request, and filterSelectedValues carries the
 * display items. Pickers open only after filterValues has loaded. Edits change only state, and the
 * chosen filters leave the screen only through the effects that Save emits.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.responses.UserAnalyticValue
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.store.TripsStore
import com.solvatec.feature.trips.common.toItem

import io.github.quarito.keemun.core.Update

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.minus

import stg.datetime.datetime.now

/**
 * Handles user actions. Most branches return a copied state with an empty effect set, so nothing
 * leaves the screen until Save, Back or one of the Open messages.
 */
val tripsFilterExternalUpdate: Update<TripsFilterState, TripsFilterExternalMsg, TripsFilterEffect> = Update { action, state ->
    when (action) {
        // The state stays unchanged while the screen closes, applies currentFilters with their
        // display values and reports both Pressed and Applied analytics for the same filters.
        TripsFilterExternalMsg.Save -> state to setOf(
            TripsFilterEffect.SendOutputEvent(TripsFilterOutputEvent.Close),
            TripsFilterEffect.Filter(state.currentFilters, state.filterSelectedValues),
            TripsFilterEffect.SendAnalytics(TripsAnalytics.Filter.Pressed(state.currentFilters)),
            TripsFilterEffect.SendAnalytics(TripsAnalytics.Filter.Applied(state.currentFilters)),
        )
        // Marks the options as loading before the fetch. The result arrives as
        // CompletedFetchFilters, which replaces filterValues.
        TripsFilterExternalMsg.Reload -> state.copy(filterValues = Operation.preparing()) to setOf(TripsFilterEffect.FetchFilters)
        TripsFilterExternalMsg.Back -> state to setOf(TripsFilterEffect.SendOutputEvent(TripsFilterOutputEvent.Close))
        // Resets both the request body and the display values together, so neither keeps stale
        // selections. initialFilters is untouched and no effect is sent.
        TripsFilterExternalMsg.Clear -> state.copy(
            currentFilters = TripsPaginationBody(0),
            filterSelectedValues = TripsStore.Data.FilterSelectedValues(),
        ) to setOf()
        // Toggles the flag, so a second press restores the previous value.
        TripsFilterExternalMsg.ShowOnlyMine -> state.copy(
            currentFilters = state.currentFilters.copy(
                userIsOwner = !state.currentFilters.userIsOwner
            )
        ) to setOf()
        // Toggles whether every analytic is shown. The flag only affects state and is not part of
        // the request.
        TripsFilterExternalMsg.ShowAll -> state.copy(showAllAnalytics = !state.showAllAnalytics) to setOf()
        // Until filterValues is a success, run returns null and setOfNotNull yields an empty set,
        // so the press does nothing. The picker receives both the full option lists and the
        // current selection, and its answer comes back as ChangedCompanies.
        TripsFilterExternalMsg.OpenCompanies -> state to setOfNotNull(run {
            val filters = state.filterValues.successOrNull() ?: return@run null
            TripsFilterEffect.SendOutputEvent(
                TripsFilterOutputEvent.OpenCompanies(
                    departmentIds = filters.departments,
                    companies = filters.companies,
                    selectedCompanies = state.currentFilters.companies,
                    selectedDepartments = state.currentFilters.departments,
                )
            )
        })
        // Selected values come from the display items, and the options come from the fetched
        // cities. The picker's answer returns as ChangedSearching with SearchType.City.
        TripsFilterExternalMsg.OpenCities -> state to setOfNotNull(run {
            val filters = state.filterValues.successOrNull() ?: return@run null
            TripsFilterEffect.SendOutputEvent(
                TripsFilterOutputEvent.OpenSearch(
                    type = SearchType.City,
                    selected = state.filterSelectedValues.cities,
                    initialValues = filters.cities.map { it.toItem() }
                )
            )
        })
        // Works like the city branch, using the fetched employees.
        TripsFilterExternalMsg.OpenEmployees -> state to setOfNotNull(run {
            val filters = state.filterValues.successOrNull() ?: return@run null
            TripsFilterEffect.SendOutputEvent(
                TripsFilterOutputEvent.OpenSearch(
                    type = SearchType.Employee,
                    selected = state.filterSelectedValues.employees,
                    initialValues = filters.employees.map { employee -> employee.toItem() },
                ),
            )
        })
        // Works like the city branch, using the fetched projects.
        TripsFilterExternalMsg.OpenProjects -> state to setOfNotNull(run {
            val filters = state.filterValues.successOrNull() ?: return@run null
            TripsFilterEffect.SendOutputEvent(
                TripsFilterOutputEvent.OpenSearch(
                    type = SearchType.Project,
                    selected = state.filterSelectedValues.projects,
                    initialValues = filters.projects.map { project -> project.toItem() },
                ),
            )
        })
        // Works like the city branch, using the fetched tags.
        TripsFilterExternalMsg.OpenTags -> state to setOfNotNull(run {
            val filters = state.filterValues.successOrNull() ?: return@run null
            TripsFilterEffect.SendOutputEvent(
                TripsFilterOutputEvent.OpenSearch(
                    type = SearchType.Tag,
                    selected = state.filterSelectedValues.tags,
                    initialValues = filters.tags.map { tag -> tag.toItem() },
                ),
            )
        })
        is TripsFilterExternalMsg.OpenAnalytic -> state to setOfNotNull(run {
            val filters = state.filterValues.successOrNull() ?: return@run null
            // A null userAnalytics list gives no effect. Otherwise action.id must match an
            // analytic in the list, because first has no null fallback.
            val analytic = filters.userAnalytics?.first { it.id == action.id } ?: return@run null
            TripsFilterEffect.SendOutputEvent(
                TripsFilterOutputEvent.OpenSearch(
                    type = SearchType.Analytics(
                        analyticId = analytic.id,
                        name = analytic.name,
                    ),
                    selected = state.filterSelectedValues.analyticValues
                        .filter { it.userAnalyticsId == action.id }
                        .map { Item(id = it.id, name = it.name) },
                    initialValues = analytic.values
                        .map { it.toItem() },
                ),
            )
        })
        // Sends the Opened event at most once for this state. The flag is set on every call, so a
        // first call sends the event with initialFilters and later calls send nothing.
        TripsFilterExternalMsg.SendOpenAnalytic -> state.copy(wasOpenAnalyticSent = true) to setOfNotNull(
            if (state.wasOpenAnalyticSent) null
            else TripsFilterEffect.SendAnalytics(TripsAnalytics.Filter.Opened(state.initialFilters))
        )
        is TripsFilterExternalMsg.SelectDate -> {
            // This is 00:00:00.1, since 100_000_000 ns is 0.1 s. It is the time for every start
            // date and for an end date that falls on a different day from the start.
            val endTime = LocalTime(0, 0, 0, 100_000_000)
            state.copy(
                currentFilters = state.currentFilters.copy(
                    startDate = action.start?.let { LocalDateTime(it, endTime) },
                    endDate = action.end?.let {
                        LocalDateTime(
                            it,
                            when (action.start) {
                                // When start and end are the same day, the end moves to 23:59:59
                                // plus 59 ns, so the single day still spans a range. If start is
                                // null and end is set, the when falls to endTime.
                                action.end -> LocalTime(23, 59, 59, 59)
                                else -> endTime
                            }
                        )
                    },
                )
            ) to setOf()
        }
        // Toggles a one-month range ending now. If the stored dates are exactly one month apart,
        // the range is cleared. Otherwise it is set from now minus one month, at the current time
        // of day, up to now.
        TripsFilterExternalMsg.SelectMonthDate -> state.copy(
            currentFilters = state.currentFilters.run {
                val start = startDate?.date
                val end = endDate?.date
                val now = LocalDateTime.now()
                // The result is null when either date is missing, and null never equals a
                // DatePeriod, so a missing range is always replaced. Only the dates are compared,
                // and the times are ignored.
                val datePeriod = start?.let { end?.minus(it) }
                // The match must be exact. A range of one month and two days fails and is
                // overwritten. A one-month range made through SelectDate also matches and gets
                // cleared.
                if (datePeriod == DatePeriod(months = 1)) {
                    copy(
                        startDate = null,
                        endDate = null,
                    )
                } else {
                    copy(
                        startDate = (now.date.minus(DatePeriod(months = 1))).let { date ->
                            LocalDateTime(
                                date = date,
                                time = now.time
                            )
                        },
                        endDate = now,
                    )
                }
            }
        ) to setOf()
        // The same toggle as SelectMonthDate, but for a one-year range ending now.
        TripsFilterExternalMsg.SelectYearDate -> state.copy(
            currentFilters = state.currentFilters.run {
                val start = startDate?.date
                val end = endDate?.date
                val now = LocalDateTime.now()
                val datePeriod = start?.let { end?.minus(it) }
                // As with months, any range exactly a year apart clears the dates, including one
                // the user picked by hand.
                if (datePeriod == DatePeriod(years = 1)) {
                    copy(
                        startDate = null,
                        endDate = null,
                    )
                } else {
                    copy(
                        startDate = (now.date.minus(DatePeriod(years = 1))).let { date ->
                            LocalDateTime(
                                date = date,
                                time = now.time
                            )
                        },
                        endDate = now,
                    )
                }
            }
        ) to setOf()
        is TripsFilterExternalMsg.SelectService -> state.copy(
            currentFilters = state.currentFilters.copy(
                services = state.currentFilters.services.check(action.service)
            )
        ) to setOf()
        is TripsFilterExternalMsg.SelectStatus -> state.copy(
            currentFilters = state.currentFilters.copy(
                statuses = state.currentFilters.statuses.check(action.status)
            )
        ) to setOf()
        is TripsFilterExternalMsg.SendAnalytics -> state to setOf(TripsFilterEffect.SendAnalytics(action.event))
        is TripsFilterExternalMsg.ChangeSearchQuery -> state.copy(
            currentFilters = state.currentFilters.copy(
                searchQuery = action.query,
            )
        ) to setOf()
    }
}

/**
 * Handles results from effects and from other features. Every branch here returns an empty effect
 * set.
 */
val tripsFilterInternalUpdate: Update<TripsFilterState, TripsFilterInternalMsg, TripsFilterEffect> = Update { action, state ->
    when (action) {
        is TripsFilterInternalMsg.CompletedFetchFilters -> state.copy(
            filterValues = action.response.toOperation()
        ) to setOf()
        is TripsFilterInternalMsg.ChangedCompanies -> state.copy(
            currentFilters = state.currentFilters.copy(
                companies = action.companies,
                departments = action.departments,
            )
        ) to setOf()
        is TripsFilterInternalMsg.ChangedSearching -> when (action.type) {
            is SearchType.Analytics -> {
                // Keeps the selections of every other analytic and replaces only this one's. For
                // example, with {A:1, A:2, B:5}, choosing [3] for A gives [B:5, A:3] and request
                // ids [5, 3].
                val values = state.filterSelectedValues.analyticValues
                    .filter { it.userAnalyticsId != action.type.analyticId } + action.item.map {
                    // A picked item without an id becomes 0.
                    UserAnalyticValue(
                        id = it.id ?: 0,
                        name = it.name,
                        userAnalyticsId = action.type.analyticId
                    )
                }
                // analyticValues is rebuilt from every analytic's values, so the request ids
                // and the displayed items stay in step.
                state.copy(
                    currentFilters = state.currentFilters.copy(
                        analyticValues = values.map { it.id }
                    ),
                    filterSelectedValues = state.filterSelectedValues.copy(
                        analyticValues = values
                    )
                ) to setOf()
            }
            // Cities go to the request by name, unlike the id-based branches below.
            SearchType.City -> state.copy(
                currentFilters = state.currentFilters.copy(
                    cities = action.item.map { it.name }
                ),
                filterSelectedValues = state.filterSelectedValues.copy(
                    cities = action.item
                )
            ) to setOf()
            // Employee ids go to the request, and a missing id becomes 0.
            SearchType.Employee -> state.copy(
                currentFilters = state.currentFilters.copy(
                    employeesIds = action.item.map { it.id ?: 0 }
                ),
                filterSelectedValues = state.filterSelectedValues.copy(
                    employees = action.item
                )
            ) to setOf()
            // Project ids go to the request, and a missing id becomes 0.
            SearchType.Project -> state.copy(
                currentFilters = state.currentFilters.copy(
                    projects = action.item.map { it.id ?: 0 }
                ),
                filterSelectedValues = state.filterSelectedValues.copy(
                    projects = action.item
                )
            ) to setOf()
            // Tag ids go to the request, and a missing id becomes 0.
            SearchType.Tag -> state.copy(
                currentFilters = state.currentFilters.copy(
                    tags = action.item.map { it.id ?: 0 }
                ),
                filterSelectedValues = state.filterSelectedValues.copy(
                    tags = action.item
                )
            ) to setOf()
        }
        is TripsFilterInternalMsg.FilterChanged -> (
            if (state.currentFilters.isSet) state
            else state.copy(
                currentFilters = action.filter,
                filterSelectedValues = action.filterSelectedValues,
                initialFilters = action.filter,
            )
        ) to setOf()
        is TripsFilterInternalMsg.FeatureFlagsChanged -> state.copy(tripSearchQueryEnable = action.searchingFilterEnable) to setOf()
    }
}

// Removes the item if it is present, otherwise appends it.
fun <T> List<T>.check(item: T): List<T> {
    // Returns a new list and leaves the receiver unchanged. For example, [A, B].check(A) gives
    // [B], and [B].check(A) gives [B, A]. With duplicates, minus drops only the first equal
    // element.
    return if (contains(item)) this - item else this + item
}
