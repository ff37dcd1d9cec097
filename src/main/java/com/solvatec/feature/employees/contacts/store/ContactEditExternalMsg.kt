/*
 * Defines the messages for contact-edit input: new phone or email text, focus changes on either
 * field, back, and complete. Each message is a ContactEditMsg.
 */
package com.solvatec.feature.employees.contacts.store

sealed class ContactEditExternalMsg : ContactEditMsg {
    data class PhoneNumberChanged(val value: String) : ContactEditExternalMsg()
    data class EmailChanged(val value: String) : ContactEditExternalMsg()
    data object OnBack : ContactEditExternalMsg()
    data object OnComplete : ContactEditExternalMsg()
    /**
     * focused holds the new focus state, whether focus was gained or lost.
     */
    data class OnEmailFocusChanged(val focused: Boolean) : ContactEditExternalMsg()
    data class OnPhoneNumberFocusChanged(val focused: Boolean) : ContactEditExternalMsg()
}
