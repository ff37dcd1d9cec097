/*
 * Holds access flags and nested search settings decoded from a JSON response through
 * kotlinx.serialization.
 */
package com.solvatec.core.network.specs.access.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessSettingsResponse(
    val noChangeOrReturnTrip: Boolean,
    val noExpenseReport: Boolean,
    val noBookingTaxi: Boolean,
    val searchSettings: SearchSettings
) {

    /**
     * Its JSON keys come from SerialName, so its property names can change without changing which
     * fields are read.
     */
    @Serializable
    data class SearchSettings(
        @SerialName("aeroExpress") val aeroDisable: Boolean,
        @SerialName("transfer") val transferDisable: Boolean
    )

}
