/*
 * A string callback that discards its argument, used where input edits must be ignored.
 */
package com.solvatec.feature.booking.list.ui

internal object IgnoreString : (String) -> Unit {
    override fun invoke(it: String) {
        // No op
    }
}
