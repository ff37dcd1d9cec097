/*
 * Display data for the scanner screen, derived from State.
 */
package com.solvatec.feature.expense_scanner.internal.feature

internal data class ViewState(
    val isLoadingVisible: Boolean,
    val errorText: String?,
)
