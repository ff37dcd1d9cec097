/*
 * Holds the query, the shown companies and the complete-button flag that the screen renders.
 */
package com.solvatec.feature.employees.job.store

data class EmployeeJobViewState(
    val query: String,
    val companies: List<EmployeeCompany>,
    val completeButtonVisible: Boolean,
)
