/*
 * Serializable state holding optional content and extra text, the booking item part, and an
 * Operation tracking a String result or NetworkFailure.
 */
package com.solvatec.feature.booking.cancellation_info.feature

import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import kotlinx.serialization.Serializable

@Serializable
data class CancellationInfoState(
    val content: String?,
    val item: BookingItemPartResponse,
    val operation: Operation<NetworkFailure, String>,
    val additionalText: String?,
)
