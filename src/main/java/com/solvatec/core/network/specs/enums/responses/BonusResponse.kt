/*
 * Serializable holder of two separate bonus lists, one for air and one for train.
 */
package com.solvatec.core.network.specs.enums.responses

import kotlinx.serialization.Serializable

@Serializable
data class BonusResponse(
    val air: List<BonusDto>,
    val train: List<BonusDto>,
)
