/*
 * Common parent of external and internal messages, so one store handles both.
 */
package com.solvatec.feature.employees.expense_center.store

sealed interface ExpenseCenterMsg
