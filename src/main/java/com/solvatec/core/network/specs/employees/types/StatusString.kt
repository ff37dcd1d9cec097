/*
 * String form of the StatusInt statuses; entries are declared in a different order, so ordinals do
 * not match between the two enums.
 */
package com.solvatec.core.network.specs.employees.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StatusString {
    @SerialName("Active")
    ACTIVE,
    @SerialName("Archived")
    ARCHIVED,
    @SerialName("User")
    USER,
}
