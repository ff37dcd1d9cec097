/*
 * Holds display-ready values for the report data screen: formatted strings, flags for loading,
 * read-only fields and the complete button, and optional errors.
 */
package com.solvatec.feature.employees.report_data.store

data class ReportDataViewState(
    val loading: Boolean,
    val numberDuplicateExistsOperationError: NumberDuplicateExistsOperationError?,
    val employeeNumberError: String?,
    val expenseCenter: String,
    val expenseCenterReadonly: Boolean,
    val tagsReadonly: Boolean,
    val defaultTags: String,
    val employeeNumber: String,
    val completeButtonVisible: Boolean,
    val completeButtonEnabled: Boolean,
) {
    /**
     * A duplicate error always has a title, but its description may be null.
     */
    data class NumberDuplicateExistsOperationError(
        val title: String,
        val description: String?,
    )
}
