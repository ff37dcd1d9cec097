/*
 * A three-state status: preparing, success or failure.
 */
package com.solvatec.feature.train_search.internal.feature

internal sealed class OperationStatus {
    object Preparing : OperationStatus()
    object Success : OperationStatus()
    object Failure : OperationStatus()
}
