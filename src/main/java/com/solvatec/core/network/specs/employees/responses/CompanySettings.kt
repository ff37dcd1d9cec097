/*
 * Serializable company settings holding one required Boolean flag, mandatoryProject, which
 * decoding expects to be present.
 */
package com.solvatec.core.network.specs.employees.responses

import kotlinx.serialization.Serializable

@Serializable
data class CompanySettings(
  val mandatoryProject: Boolean
)
