/*
 * Input events whose fields match TripInternalMsg.ResultOperation and RequireEmployeeInfo field
 * for field.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.feature.tripdetail.internal.service.feature.ActionEvent

internal sealed class TripInputEvent {
    /**
     * value is nullable, so a result may be absent as well as true or false.
     */
    data class ShowResultOperation(
        val serviceId: Long,
        val event: ActionEvent,
        val value: Boolean?,
    ) : TripInputEvent()

    data class RequireEmployeeInfo(val employees: List<Pair<Long, String>>) : TripInputEvent()
}
