/*
 * Pairs a transfer type value from the network DTOs with a name that may be null.
 */
package com.solvatec.feature.transfer.common

import com.solvatec.core.network.common.dto.TransferTypeDto
import kotlinx.serialization.Serializable

@Serializable
data class TransferType(
    val type: TransferTypeDto,
    val name: String?
)
