/*
 * Holds the serializable screen state for choosing an expense center: the search query, the fetch
 * status, the full and query-filtered project lists, and the current selection.
 */
package com.solvatec.feature.employees.expense_center.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable

@Serializable
data class ExpenseCenterState(
    val query: String,
    val initialSelectedProjectHashCode: Int,
    val swipeRefreshing: Boolean,
    val accountProjectsOperation: Operation<NetworkFailure, Unit>,
    val allProjects: List<ProjectFull>,
    val visibleProjects: List<ProjectFull>,
    val selectedProject: ProjectFull?,
)
