/*
 * Names the two picker kinds: employee selection and company selection.
 */
package com.solvatec.feature.expense_create.internal.feature

internal enum class ExpenseEvent {
    SELECT_EMPLOYEE,
    SELECT_COMPANY,
}
