/*
 * Defines messages that set the phone or email error text.
 */
package com.solvatec.feature.employees.contacts.store

sealed class ContactEditInternalMsg : ContactEditMsg {
    /**
     * error is nullable, so this message can also carry no error text.
     */
    data class UpdatePhoneNumberError(val error: String?) : ContactEditInternalMsg()
    data class UpdateEmailError(val error: String?) : ContactEditInternalMsg()
}
