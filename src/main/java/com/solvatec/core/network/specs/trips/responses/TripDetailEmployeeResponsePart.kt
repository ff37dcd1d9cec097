/*
 * Holds one employee's decoded fields for kotlinx.serialization, reusing the cart employee types
 * for its code and documents.
 */
package com.solvatec.core.network.specs.trips.responses

import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import kotlinx.serialization.Serializable

/**
 * Only surname is nullable; code is read through the CodeSerializer named on it.
 */
@Serializable
data class TripDetailEmployeeResponsePart(
    val id: Int,
    val name: String,
    val patronymic: String,
    val surname: String?,
    val shortRuName: String,
    @Serializable(with = BookingItemPartResponse.EmployeeInfo.Employee.Companion.CodeSerializer::class)
    val code: BookingItemPartResponse.EmployeeInfo.Employee.Code,
    val documents: List<BookingItemPartResponse.EmployeeInfo.Employee.Document>
)
