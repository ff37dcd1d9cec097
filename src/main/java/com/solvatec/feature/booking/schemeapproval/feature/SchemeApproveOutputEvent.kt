/*
 * Single outward event case: a payload-free signal to start payment.
 */
package com.solvatec.feature.booking.schemeapproval.feature

sealed class SchemeApproveOutputEvent {
    data object StartPayment : SchemeApproveOutputEvent()
}
