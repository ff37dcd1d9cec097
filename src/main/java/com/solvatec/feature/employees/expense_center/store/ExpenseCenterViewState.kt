/*
 * Defines the immutable screen model for picking an expense center: a search query, refresh and
 * complete-button flags, and exactly one of three content cases.
 */
package com.solvatec.feature.employees.expense_center.store

import androidx.compose.runtime.Immutable
import com.solvatec.core.network.specs.projects.ProjectFull

@Immutable
data class ExpenseCenterViewState(
    val query: String,
    val swipeRefreshing: Boolean,
    val completeButtonVisible: Boolean,
    val content: Content,
) {
    sealed class Content {
        data class Failure(
            val title: String,
            val description: String,
        ) : Content()

        data object Loading : Content()

        /**
         * selectedExpenseCenterId is null when nothing is selected.
         */
        data class Success(
            val selectedExpenseCenterId: Long?,
            val expenseCenters: List<ProjectFull>,
        ) : Content()
    }
}
