/*
 * Holds an approver's user id, email, name parts and optional employee number, decoded with
 * kotlinx.serialization.
 */
package com.solvatec.core.network.specs.expense.responses

import kotlinx.serialization.Serializable

/**
 * No field has a default, so every key must be present; only employeeId accepts null.
 */
@Serializable
data class ExpenseReportApproverPartResponse(
    val userId: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val middleName: String,
    val employeeId: Long?
)
