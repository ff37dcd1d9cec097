/*
 * Serializable snapshot of the contact edit form: initial and current email and phone, plus
 * per-field error texts.
 */
package com.solvatec.feature.employees.contacts.store

import kotlinx.serialization.Serializable

@Serializable
data class ContactEditState(
  val emailEditable: Boolean,
  val initialEmail: String,
  val initialPhoneNumber: String,
  val email: String,
  val phoneNumber: String,
  val emailError: String?,
  val phoneNumberError: String?,
)
