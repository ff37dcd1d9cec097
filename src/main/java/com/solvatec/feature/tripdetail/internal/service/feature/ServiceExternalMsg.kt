/*
 * Lists every ServiceExternalMsg variant, each also a ServiceMsg. Because the class is sealed, a
 * when over it can be exhaustive without an else branch.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

sealed class ServiceExternalMsg : ServiceMsg {
    data class AirlineCancel(val itemId: Long): ServiceExternalMsg()
    data class TrainCancel(val itemId: Long): ServiceExternalMsg()
    data class OpenDialog(
        val id: Long,
        val event: ServiceEvent
    ): ServiceExternalMsg()
    data class Annulation(
        val id: Long,
        val info: String
    ): ServiceExternalMsg()
    data class Change(
        val id: Long,
        val info: String
    ): ServiceExternalMsg()
    /**
     * value is nullable, so a handler has to cover null as well as true and false.
     */
    data class ResultOperation(
        val value: Boolean?,
        val event: ActionEvent
    ): ServiceExternalMsg()
    /**
     * Variants without data are singleton objects, so no instances or fields are needed.
     */
    object ResetActionPanel: ServiceExternalMsg()
    object Cancel: ServiceExternalMsg()
    data class ProcessAnalyticEvent(val event: ServiceAnalyticEvent): ServiceExternalMsg()
    object CloseDialog: ServiceExternalMsg()
}
