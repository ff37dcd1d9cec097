/*
 * Serializable record of an employee's id, optional number and name parts.
 */
package com.solvatec.core.entities.employee

import kotlinx.serialization.Serializable

@Serializable
data class Employee(
	val id: Long,
	val number: String?,
	val surname: String,
	val name: String,
	val patronymic: String?,
)
