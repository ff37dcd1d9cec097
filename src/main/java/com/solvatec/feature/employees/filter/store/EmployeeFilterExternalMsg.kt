/*
 * Messages the filter screen sends into the store: picking a status, going back, applying the
 * choice, or discarding filters.
 */
package com.solvatec.feature.employees.filter.store

import com.solvatec.core.network.specs.employees.types.StatusInt

sealed class EmployeeFilterExternalMsg : EmployeeFilterMsg {
    data class SelectFilter(val status: StatusInt) : EmployeeFilterExternalMsg()
    data object OnBack : EmployeeFilterExternalMsg()
    data object ApplyFilter : EmployeeFilterExternalMsg()
    data object DiscardFilters : EmployeeFilterExternalMsg()
}
