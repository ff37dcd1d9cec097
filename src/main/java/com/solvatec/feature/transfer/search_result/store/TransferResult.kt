/*
 * Serializable holder pairing a full and a visible list of transfers with travel policies, which
 * may be null.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.feature.transfer.common.Transfer
import com.solvatec.feature.transfer.common.TravelPolicy
import kotlinx.serialization.Serializable

@Serializable
data class TransferResult(
    val allTransfers: List<Transfer>,
    val visibleTransfers: List<Transfer>,
    val travelPolicies: List<TravelPolicy>?
)
