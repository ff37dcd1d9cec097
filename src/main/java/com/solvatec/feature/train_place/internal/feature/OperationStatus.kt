/*
 * Three singleton states for an operation's progress: Preparing, Success, Failure.
 */
package com.solvatec.feature.train_place.internal.feature

sealed class OperationStatus {
    object Preparing: OperationStatus()

    object Success: OperationStatus()

    object Failure: OperationStatus()
}
