/*
 * Defines the two outgoing events: back, or completion that carries the email and phone number.
 */
package com.solvatec.feature.employees.contacts.store

sealed class ContactEditOutputEvent {
    data object OnBack : ContactEditOutputEvent()
    data class OnComplete(val email: String, val phoneNumber: String) : ContactEditOutputEvent()
}
