package com.solvatec.feature.employees.search.ui

import com.solvatec.feature.employees.search.store.EmployeeItem

/** Maps a list index to the content type of the item at that index. */
class SearchEmployeesUiKtEmployeeListContentType(
    private val contentType: (EmployeeItem) -> Any?,
    private val items: List<EmployeeItem>,
) : (Int) -> Any? {

    /**
     * index must be within items; a null content type is passed through as is.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
