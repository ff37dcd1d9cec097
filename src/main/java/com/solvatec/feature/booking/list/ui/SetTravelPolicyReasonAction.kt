/*
 * Binds one service to a callback, so invoking it passes that service's id to
 * setTravelPolicyReason.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState

internal class SetTravelPolicyReasonAction(
    private val setTravelPolicyReason: (Long) -> Unit,
    private val service: ListViewState.Loaded.Service,
) : Function0<Unit> {
    public override fun invoke() = setTravelPolicyReason(service.id)
}
