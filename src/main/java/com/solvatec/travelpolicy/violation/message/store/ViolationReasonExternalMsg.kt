/*
 * Messages sent into the store from outside to set the reason text, save it, or close.
 */
package com.solvatec.travelpolicy.violation.message.store

sealed class ViolationReasonExternalMsg : ViolationReasonMsg {
    data class SetReason(val reason: String) : ViolationReasonExternalMsg()
    data object Save : ViolationReasonExternalMsg()
    data object Close : ViolationReasonExternalMsg()
}
