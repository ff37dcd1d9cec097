/*
 * Decodes a trip JSON object, whose keys are capitalized, into a Kotlin record. The status goes
 * through TripStatus's nullable serializer, and both stay dates go through ISO8601Serializer, so
 * each of these fields may end up null. Each element of "EmployeesFull" becomes a nested Employee.
 */
package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TripResponse(
    @SerialName("Id") val id: Long,
    @SerialName("Name") val name: String,
    @SerialName("Price") val price: Float,
    @SerialName("Status") @Serializable(TripStatus.Companion.NullableSerializer::class) val status: TripStatus?,
    @SerialName("Services") val services: List<TripServiceType?>,
    @SerialName("EmployeesFull") val employees: List<Employee>,
    @SerialName("CheckInDate") @Serializable(ISO8601Serializer::class) val checkIn: Date?,
    @SerialName("CheckOutDate") @Serializable(ISO8601Serializer::class) val checkOut: Date?,
) {
    /**
     * One traveller from "EmployeesFull". Patronymic is the only nullable name field, and "Full"
     * is read as its own string rather than built from the other parts.
     */
    @Serializable
    data class Employee(
        @SerialName("EmployeeId") val id: Long,
        @SerialName("Name") val name: String,
        @SerialName("Surname") val surname: String,
        @SerialName("Patronymic") val patronymic: String?,
        @SerialName("Full") val full: String,
    )
}
