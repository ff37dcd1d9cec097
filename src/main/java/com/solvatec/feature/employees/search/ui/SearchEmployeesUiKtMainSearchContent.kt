/*
 * Drives the shared search input from a query held in a MutableState supplied by the caller. Each
 * edit or clear first writes the new value into that state, so the field shows it on the next
 * recomposition, then forwards it to onQueryChange.
 */
package com.solvatec.feature.employees.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.R
import stg.design.components.components.search.SolvatecSearch

/** Search field that keeps the typed query in [uiQueryState] and reports every change. */
internal class SearchEmployeesUiKtMainSearchContent(
    private val onQueryChange: (String) -> Unit,
    private val uiQueryState: MutableState<String>,
) {

    @Composable
    fun Content() {
        // Reading value here makes this composable recompose when the state changes.
        val query = uiQueryState.value
        val hint = stringResource(R.string.search)
        // Keyed only on onQueryChange, so the lambda survives recompositions while the callback
        // stays the same.
        val onValueChange = remember(onQueryChange) {
            { value: String ->
                uiQueryState.value = value
                onQueryChange(value)
            }
        }
        // Clearing works like typing an empty string: both the state and the callback receive "".
        val onClear = remember(onQueryChange) {
            {
                uiQueryState.value = ""
                onQueryChange("")
            }
        }
        SolvatecSearch.SearchInput(
            query,
            hint,
            onChangeQuery = onValueChange,
            onClear = onClear,
        )
    }
}
