/*
 * Serializable screen state holding the currently picked status and the one the screen opened
 * with.
 */
package com.solvatec.feature.employees.filter.store

import com.solvatec.core.network.specs.employees.types.StatusInt

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeFilterState(
    val selectedFilter: StatusInt?,
    val initialFilter: StatusInt?,
)
