/*
 * Three stages of an operation: preparing, succeeded or failed.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

sealed class OperationStatus {
    object Preparing: OperationStatus()
    object Success: OperationStatus()
    object Failure: OperationStatus()
}
