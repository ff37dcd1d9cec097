/*
 * Events the filter reports to its host: apply with a possibly null status, or close.
 */
package com.solvatec.feature.employees.filter.store

import com.solvatec.core.network.specs.employees.types.StatusInt

sealed class EmployeeFilterOutputEvent {
    data class ApplyFilter(val status: StatusInt?) : EmployeeFilterOutputEvent()
    data object Close : EmployeeFilterOutputEvent()
}
