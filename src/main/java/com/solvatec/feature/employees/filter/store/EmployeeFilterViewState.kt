/*
 * Screen-facing filter state: the current selection and whether it differs from the initial one.
 */
package com.solvatec.feature.employees.filter.store

import com.solvatec.core.network.specs.employees.types.StatusInt

data class EmployeeFilterViewState(
    val selectedFilter: StatusInt?,
    val filterChanged: Boolean,
)
