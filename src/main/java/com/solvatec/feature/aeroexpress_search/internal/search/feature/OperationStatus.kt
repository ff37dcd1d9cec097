/*
 * A sealed three-way status: preparing, succeeded or failed, each a single object.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

sealed class OperationStatus {
    data object Preparing : OperationStatus()
    data object Success : OperationStatus()
    data object Failure : OperationStatus()
}
