/*
 * Holds the reject screen's state; identifiers and comment are serialized, while the in-flight
 * send result is skipped and restored as null.
 */
package com.solvatec.feature.booking.approval.reject.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ApprovalRejectState(
    val isDemoMode: Boolean,
    val cartId: Long,
    val approvalId: String,
    val comment: String,

    @Transient
    val sendOperation: Operation<NetworkFailure, Unit>? = null,
)
