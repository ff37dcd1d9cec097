/*
 * Three-state outcome of an operation: preparing, succeeded or failed.
 */
package com.solvatec.feature.train_detail.internal.feature

internal sealed class OperationStatus {
    data object Preparing : OperationStatus()
    data object Success : OperationStatus()
    data object Failure : OperationStatus()
}
