/*
 * Builds the screen model from the store state by turning the projects operation into failure,
 * loading or success content. The transform object keeps the last content it built in a field
 * shared by all its calls. While a swipe refresh runs, it reuses that content, so the list stays
 * on screen instead of switching to loading.
 */
package com.solvatec.feature.employees.expense_center.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

internal fun expenseCenterStateTransform(
    resourceManager: ResourceManager,
): StateTransform<ExpenseCenterState, ExpenseCenterViewState> = object : StateTransform<ExpenseCenterState, ExpenseCenterViewState> {
    // Written on every call; it is null only before the first call.
    private var previousContent: ExpenseCenterViewState.Content? = null

    override suspend fun invoke(from: ExpenseCenterState): ExpenseCenterViewState {
        val swipeRefreshing = from.swipeRefreshing
        // Delegates to previousContent, so every read of content returns the field's current
        // value.
        val content: ExpenseCenterViewState.Content? by ::previousContent
        // While swipe-refreshing, keep showing the previously built content
        previousContent = if (swipeRefreshing && content != null) content else when (from.accountProjectsOperation) {
            is Operation.Failure -> {
                // A missing connection gets its own title and description. Any other failure falls
                // back to the generic loading-failed pair, read as title at index 0 and
                // description at index 1.
                val strings = when (from.accountProjectsOperation.value) {
                    NetworkFailure.NO_CONNECTION -> resourceManager.strings(
                        R.string.no_connection_title,
                        R.string.no_connection_description,
                    )

                    else -> resourceManager.strings(
                        R.string.loading_failed_title,
                        R.string.loading_failed_description,
                    )
                }
                ExpenseCenterViewState.Content.Failure(
                    title = strings[0],
                    description = strings[1],
                )
            }

            is Operation.Preparing -> {
                ExpenseCenterViewState.Content.Loading
            }

            is Operation.Success -> {
                ExpenseCenterViewState.Content.Success(
                    selectedExpenseCenterId = from.selectedProject?.id,
                    expenseCenters = from.visibleProjects,
                )
            }
        }
        // content is never null here, because either the kept non-null value or a fresh branch
        // result was just stored. The complete button shows once the selection's hash differs from
        // the initial one. A null selection hashes to 0.
        return ExpenseCenterViewState(
            query = from.query,
            swipeRefreshing = swipeRefreshing,
            completeButtonVisible = from.initialSelectedProjectHashCode != from.selectedProject.hashCode(),
            content = previousContent!!
        )
    }
}
