/*
 * Serializable contact record with phone, email and a flag for whether the email can be edited.
 */
package com.solvatec.feature.employees.details.store

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val phoneNumber: String,
    val email: String,
    val emailEditable: Boolean
)
