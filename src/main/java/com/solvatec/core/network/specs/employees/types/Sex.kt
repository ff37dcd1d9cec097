/*
 * Sex values, serialized as the strings "Woman" and "Man".
 */
package com.solvatec.core.network.specs.employees.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Sex {
    @SerialName("Woman")
    WOMAN,
    @SerialName("Man")
    MAN,
}
