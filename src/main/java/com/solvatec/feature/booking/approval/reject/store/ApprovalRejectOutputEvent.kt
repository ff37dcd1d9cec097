/*
 * Events the reject flow passes outward, wrapped by the SendOutputEvent effect.
 */
package com.solvatec.feature.booking.approval.reject.store

sealed class ApprovalRejectOutputEvent {
    data class Back(val isModified: Boolean) : ApprovalRejectOutputEvent()
}
