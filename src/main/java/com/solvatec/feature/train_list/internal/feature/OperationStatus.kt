/*
 * Three singleton states, so a when over OperationStatus can cover them without an else branch.
 */
package com.solvatec.feature.train_list.internal.feature

internal sealed class OperationStatus {
    object Preparing : OperationStatus()
    object Failure : OperationStatus()
    object Success : OperationStatus()
}
