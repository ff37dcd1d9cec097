/*
 * A serializable status for an operation: preparing, succeeded or failed, with each case a
 * singleton object.
 */
package com.solvatec.feature.air_search.internal.search.feature

import kotlinx.serialization.Serializable

@Serializable
sealed class OperationStatus {

    @Serializable
    data object Preparing : OperationStatus()

    @Serializable
    data object Success : OperationStatus()

    @Serializable
    data object Failure : OperationStatus()
}
