/*
 * Same name parts as EmployeeReadable, except the surname may be null.
 */
package com.solvatec.core.presentation.formatters

data class EmployeeReadableNullable(
    internal val surname: String?,
    internal val name: String,
    internal val patronymic: String?
)
