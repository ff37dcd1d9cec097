/*
 * A Compose-stable snapshot that the violation reason screen renders, built by the state transform
 * from ViolationReasonState.
 */
package com.solvatec.travelpolicy.violation.message.store

import androidx.compose.runtime.Stable

@Stable
data class ViolationReasonViewState(
    val isReadOnly: Boolean,
    val reason: String,
    val travelPolicyViolations: List<String>,
    val isSaveAvailable: Boolean,
    val isLoading: Boolean,
)
