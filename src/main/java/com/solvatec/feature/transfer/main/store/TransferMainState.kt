/*
 * Serializable so Start can restore it; it holds both nullable route ends and any informant
 * failure text.
 */
package com.solvatec.feature.transfer.main.store

import com.solvatec.feature.transfer.common.TransferAddress

import kotlinx.serialization.Serializable

@Serializable
data class TransferMainState(
    val from: TransferAddress?,
    val to: TransferAddress?,
    val informantFailure: String?,
)
