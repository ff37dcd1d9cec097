/*
 * Pairs a ParcelableOperation state, whose success type is ParcelableOperation.Unit rather than
 * Kotlin's Unit, with a nullable account response.
 */
package com.solvatec.core.presentation.entities.account

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.ParcelableOperation

@Deprecated("Use AccountEntity")
data class AccountInfoData(
    val operation: ParcelableOperation<NetworkFailure, ParcelableOperation.Unit>,
    val info: AccountResponse?,
) {
    companion object
}
