/*
 * Renders the row at a given index, pairing the employee's name and the query with a click handler
 * from SearchEmployeesUiKtEmployeeListItemClick.
 */
package com.solvatec.feature.employees.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvatec.feature.employees.search.store.EmployeeItem

/** Shows the employee at a given index of [items] as a list row. */
class SearchEmployeesUiKtEmployeeListItemsContent(
    private val items: List<EmployeeItem>,
    private val query: String,
    private val onItemClick: (Long, String) -> Unit,
) {

    @Composable
    fun Content(index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        val name = item.name
        // Remembered per callback and item, so recomposition reuses the same handler until either
        // changes.
        val onClick: () -> Unit = remember(onItemClick, item) {
            SearchEmployeesUiKtEmployeeListItemClick(onItemClick, item)
        }
        ListItem(query, name, onClick)
    }
}
