/*
 * Events the trips filter emits outward: Close carries no data, while the two open events pass the
 * available ids or items together with the current selection, so the opened screen starts from it.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType

sealed class TripsFilterOutputEvent {
    data object Close : TripsFilterOutputEvent()
    data class OpenCompanies(
        val departmentIds: List<Long>,
        val companies: List<Long>,
        val selectedCompanies: List<Long>,
        val selectedDepartments: List<Long>,
    ) : TripsFilterOutputEvent()

    data class OpenSearch(
        val type: SearchType,
        val selected: List<Item>,
        val initialValues: List<Item>,
    ) : TripsFilterOutputEvent()
}
