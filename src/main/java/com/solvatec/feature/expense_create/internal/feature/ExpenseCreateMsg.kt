/*
 * Sealed root of the feature's messages, implemented by ExpenseCreateInternalMsg.
 */
package com.solvatec.feature.expense_create.internal.feature

internal sealed interface ExpenseCreateMsg
