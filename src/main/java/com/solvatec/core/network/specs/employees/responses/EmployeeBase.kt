/*
 * Serializable employee identity: numeric id, name, surname and a non-null patronymic.
 */
package com.solvatec.core.network.specs.employees.responses

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeBase(
    val id: Long,
    val name: String,
    val surname: String,
    val patronymic: String
)
