package com.solvatec.feature.employees.search.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.search.store.LoadMoreState

/** Footer of the list: skeletons while more items load or can be loaded, a retry on failure. */
internal class SearchEmployeesUiKtEmployeeListLoadMoreItem(
    private val loadMoreState: LoadMoreState,
    private val canPaginate: Boolean,
    private val onLoadMoreRetry: () -> Unit,
) {

    @Composable
    fun Content() {
        val state = loadMoreState
        when {
            // Loaded with canPaginate still shows skeletons, so the footer looks the same before
            // and during the next page load.
            state is LoadMoreState.Loading || (canPaginate && state is LoadMoreState.Loaded) ->
                SkeletonItemsPlaceholder()
            // Failure shows retry only; a Loaded list that cannot paginate renders nothing.
            state is LoadMoreState.Failure -> LoadMoreFailure(onLoadMoreRetry)
            else -> Unit
        }
    }
}
