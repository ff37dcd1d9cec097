/*
 * Closed set of three payment events without payloads; an exhaustive `when` must handle each.
 */
package com.solvatec.feature.booking.order.feature

sealed class OrderInputEvent {
    data object Pay : OrderInputEvent()
    data object ResumePayment : OrderInputEvent()
    data object CancelPayment : OrderInputEvent()
}
