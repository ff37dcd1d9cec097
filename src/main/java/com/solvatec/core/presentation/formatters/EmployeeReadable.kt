/*
 * Holds an employee's surname, name and optional patronymic for formatting.
 */
package com.solvatec.core.presentation.formatters

data class EmployeeReadable(
    internal val surname: String,
    internal val name: String,
    internal val patronymic: String?
)
