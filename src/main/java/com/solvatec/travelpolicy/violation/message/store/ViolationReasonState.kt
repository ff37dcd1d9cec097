/*
 * Holds the store's state; reason, cartItemId, isReadOnly and defaultReason are serialized, while
 * Transient fields are skipped and take their defaults on decoding.
 */
package com.solvatec.travelpolicy.violation.message.store

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ViolationReasonState(
    val reason: String,
    val cartItemId: Long,
    val isReadOnly: Boolean,
    @Transient val travelPolicy: Map<String, String> = mapOf(),
    @Transient val buyTripPersonal: AccountResponse.Rights.BuyTripPersonal? = null,
    val defaultReason: String?,
    @Transient val savingOperation: Operation<NetworkFailure, Unit>? = null,
)
