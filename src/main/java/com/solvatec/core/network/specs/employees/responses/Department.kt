/*
 * Serializable department record that points to its company and its head employee by Long ids;
 * every field is non-null.
 */
package com.solvatec.core.network.specs.employees.responses

import kotlinx.serialization.Serializable

@Serializable
data class Department(
  val id: Long,
  val name: String,
  val companyId: Long,
  val headOfDepartmentEmployeeId: Long
)
