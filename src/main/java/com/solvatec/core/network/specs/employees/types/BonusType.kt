/*
 * Bonus kinds, read and written as the strings "Air" and "Train" rather than constant names.
 */
package com.solvatec.core.network.specs.employees.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BonusType {
    @SerialName("Air")
    AIR,
    @SerialName("Train")
    TRAIN,
}
