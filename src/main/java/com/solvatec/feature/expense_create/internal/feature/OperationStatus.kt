/*
 * Sealed set of three singleton operation states, so `when` checks can be exhaustive.
 */
package com.solvatec.feature.expense_create.internal.feature

sealed class OperationStatus {
    object Preparing : OperationStatus()
    object Failure : OperationStatus()
    object Success : OperationStatus()
}
