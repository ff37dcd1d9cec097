/*
 * Serializable employee identity: id, name and surname, with the patronymic allowed to be null.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeBase(
    val id: Long,
    val name: String,
    val surname: String,
    val patronymic: String?,
)
