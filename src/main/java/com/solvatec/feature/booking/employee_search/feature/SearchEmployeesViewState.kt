/*
 * Holds the display-ready search screen data that searchEmployeesStateTransform builds from
 * SearchEmployeesState; employees pairs each employee id with its list item.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.presentation.Operation
import stg.design.components.components.search.SearchAreaItem

data class SearchEmployeesViewState(
    val isAddingEmployee: Boolean,
    val searchOperation: Operation<Unit, Unit>,
    val searchError: SearchError?,
    val searchQuery: String,
    val documentError: DocumentError?,
    val employees: List<Pair<Long, SearchAreaItem>>
) {
    /**
     * Title, description and optional button label for a document problem with the chosen
     * employee.
     */
    data class DocumentError(
        val name: String, val description: String, val buttonText: String?
    )
}
