package com.solvatec.feature.employees.search.ui

import com.solvatec.feature.employees.search.store.EmployeeItem

/** Reports a click on [item] with its id and name. */
internal class SearchEmployeesUiKtEmployeeListItemClick(
    private val onItemClick: (Long, String) -> Unit,
    private val item: EmployeeItem,
) : () -> Unit {

    override fun invoke() {
        // Passes both id and name from the item captured at construction.
        onItemClick(item.id, item.name)
    }
}
