/*
 * Two content types for lazy list rows: departments and companies.
 */
package com.solvatec.feature.employees.job.ui

internal enum class ListType {
    DEPARTMENT, COMPANY
}
