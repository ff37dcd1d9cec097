/*
 * Lists item validation outcomes, each decoded from the PascalCase string in its SerialName; a
 * string not listed makes decoding throw.
 */
package com.solvatec.core.network.specs.travelapproval.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TravelApproveStatus {
    @SerialName("Valid")
    VALID,

    @SerialName("WrongDates")
    WRONG_DATES,

    @SerialName("WrongEmployees")
    WRONG_EMPLOYEES,

    @SerialName("WrongPlace")
    WRONG_PLACE,
}
