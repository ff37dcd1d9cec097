package com.solvatec.feature.employees.search.ui

import com.solvatec.feature.employees.search.store.EmployeeItem

/** Maps a list index to the key of the item at that index. */
class SearchEmployeesUiKtEmployeeListItemKey(
    private val key: (EmployeeItem) -> Any,
    private val items: List<EmployeeItem>,
) : (Int) -> Any {

    /**
     * index must be within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
