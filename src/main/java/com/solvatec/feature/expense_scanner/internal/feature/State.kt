/*
 * Screen state: the fetched ticket, null until one arrives, and the fetch status, null before any
 * scan is made.
 */
package com.solvatec.feature.expense_scanner.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable

@Serializable
internal data class State(
    val value: ExpenseScannerTicketResponse?,
    val operation: Operation<Unit, Unit>?,
)
