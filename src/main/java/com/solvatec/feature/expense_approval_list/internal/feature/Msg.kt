/*
 * Common type for the external and internal messages handled by the update.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

internal sealed interface Msg
