/*
 * A click handler that does nothing each time it is invoked.
 */
package com.solvatec.feature.booking.approval.recipient.ui

private object NoOpClick : () -> Unit {
    override fun invoke() {
        // NoOp
    }
}
