/*
 * Events the service feature emits outward: a bare cancel signal, an operation result keyed by
 * service id, and an employee-info request.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

sealed class ServiceOutputEvent {
    object Cancel : ServiceOutputEvent()
    /**
     * Value is nullable, so a result may carry no boolean.
     */
    data class ResultOperation(val serviceId: Long, val event: ActionEvent, val value: Boolean?) :
        ServiceOutputEvent()

    data class RequireEmployeesInfo(val employees: List<Pair<Long, String>>) : ServiceOutputEvent()
}
