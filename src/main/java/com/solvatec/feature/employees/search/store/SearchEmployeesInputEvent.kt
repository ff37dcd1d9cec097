/*
 * Events fed into the search store: apply a nullable status filter, or refresh.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.specs.employees.types.StatusInt

sealed class SearchEmployeesInputEvent {
    data class ApplyFilter(val status: StatusInt?) : SearchEmployeesInputEvent()

    data object Refresh : SearchEmployeesInputEvent()
}
