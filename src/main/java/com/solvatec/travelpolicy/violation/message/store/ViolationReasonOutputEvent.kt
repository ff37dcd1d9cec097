/*
 * Outward events of the store; CLose is the only one.
 */
package com.solvatec.travelpolicy.violation.message.store

sealed class ViolationReasonOutputEvent {
    data object CLose : ViolationReasonOutputEvent()
}
