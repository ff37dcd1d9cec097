/*
 * Serializable request body pairing a document number with its DocumentType, encoded by
 * kotlinx.serialization.
 */
package com.solvatec.core.network.specs.employees.requests

import com.solvatec.core.network.common.dto.DocumentType
import kotlinx.serialization.Serializable

@Serializable
data class EmployeeCheckPassportRequest(
    val number: String,
    val type: DocumentType,
)
