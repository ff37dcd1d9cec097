/*
 * Renders one employee row from the head of a list, with a click that reports that employee's id
 * and name.
 */
package com.solvatec.feature.employees.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvatec.feature.employees.search.store.EmployeeItem

/** Shows the first employee of [items] as a list row. */
internal class SearchEmployeesUiKtEmployeeListItemContent(
    private val items: List<EmployeeItem>,
    private val query: String,
    private val onItemClick: (Long, String) -> Unit,
) {

    @Composable
    fun Content() {
        // first() throws NoSuchElementException on an empty list, so callers must pass at least
        // one item.
        val item = items.first()
        val name = item.name
        // Keyed on the callback and the item, so the click lambda is rebuilt only when either
        // changes.
        val onClick = remember(onItemClick, item) {
            { onItemClick(item.id, item.name) }
        }
        ListItem(query, name, onClick)
    }
}
