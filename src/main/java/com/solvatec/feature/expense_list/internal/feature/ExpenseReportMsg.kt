/*
 * Sealed root of both message hierarchies, so a when over it can be exhaustive.
 */
package com.solvatec.feature.expense_list.internal.feature

internal sealed interface ExpenseReportMsg
