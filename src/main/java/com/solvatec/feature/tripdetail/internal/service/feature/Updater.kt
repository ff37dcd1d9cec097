/*
 * Two reducers drive the action panel for one trip service. externalUpdater handles
 * ServiceExternalMsg requests by updating ServiceState and emitting ServiceEffect work.
 * internalUpdater folds the responses carried by ServiceInternalMsg back into the same state. Both
 * share serviceOperation (progress), serviceEvent (which dialog is open), voucherUrl and
 * serviceRefund. An air annulation runs in order: OpenDialog emits AirlineRefundInfo, its internal
 * response emits RequireEmployeesInfo, and AnnulationEmployeesInfo finally marks the refund
 * Success.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.core.network.specs.trips.responses.TrainRefundResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.tripdetail.common.Service
import com.solvatec.feature.tripdetail.common.analytics.TripDetailAnalyticEvent
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take

/**
 * Every branch returns a new state paired with its effects. Analytics effects are built only when
 * state.service is loaded, and setOfNotNull drops just that effect, never the main action.
 */
internal val externalUpdater: Update<ServiceState, ServiceExternalMsg, ServiceEffect> =
    Update { msg, state ->
        when (msg) {
            is ServiceExternalMsg.Cancel -> state to setOf(ServiceEffect.SendOutputEvent(ServiceOutputEvent.Cancel))
            is ServiceExternalMsg.Annulation -> {
                // serviceOperation stays Preparing until an internal message replaces it. The
                // Annulation effect is always emitted, while AnnulationConfirm needs a loaded
                // service to read its type.
                state.copy(serviceOperation = Operation.Preparing) to
                    setOfNotNull(
                        ServiceEffect.Annulation(msg.id, msg.info),
                        state.service?.let { ServiceEffect.SendAnalyticEvent(TripDetailAnalyticEvent.AnnulationConfirm(state.tripId, it.tripService.convertToServiceType())) },
                    )
            }
            is ServiceExternalMsg.Change -> {
                // Mirrors Annulation, with the Change effect and a ChangeConfirm analytics event.
                state.copy(serviceOperation = Operation.Preparing) to
                    setOfNotNull(
                        ServiceEffect.Change(msg.id, msg.info),
                        state.service?.let { ServiceEffect.SendAnalyticEvent(TripDetailAnalyticEvent.ChangeConfirm(state.tripId, it.tripService.convertToServiceType())) },
                    )
            }
            is ServiceExternalMsg.AirlineCancel -> {
                // No analytics are sent here. AirlineCancelCompleted later resolves
                // serviceOperation and clears serviceEvent.
                state.copy(serviceOperation = Operation.Preparing) to
                    setOf(ServiceEffect.AirlineCancel(msg.itemId))
            }
            is ServiceExternalMsg.TrainCancel -> {
                // This is the train counterpart of AirlineCancel, resolved by
                // TrainCancelCompleted.
                state.copy(serviceOperation = Operation.Preparing) to
                    setOf(ServiceEffect.TrainCancel(msg.itemId))
            }
            is ServiceExternalMsg.OpenDialog -> {
                // Only ANNULATION depends on the service type. DOWNLOAD and CHANGE behave the same
                // for every service, including when none is loaded.
                when (msg.event) {
                    ServiceEvent.ANNULATION -> {
                        // Air and train services first fetch refund info. AeroExpress, hotel and
                        // transfer open the dialog with no fetch. Custom and taxi voucher services
                        // get no dialog.
                        when (state.service?.tripService) {
                            is Service.TripService.AirService ->
                                state.copy(serviceEvent = msg.event) to setOf(ServiceEffect.AirlineRefundInfo(msg.id))

                            is Service.TripService.AeroExpress,
                            is Service.TripService.HotelService,
                            is Service.TripService.TransferService,
                            -> {
                                // The dialog opens immediately with no request, so serviceRefund
                                // keeps whatever values it already holds.
                                state.copy(serviceEvent = msg.event) to emptySet()
                            }

                            is Service.TripService.TrainService ->
                                state.copy(serviceEvent = msg.event) to setOf(ServiceEffect.TrainRefundInfo(msg.id))

                            is Service.TripService.CustomService,
                            is Service.TripService.TaxiVoucher,
                            -> {
                                // serviceEvent is cleared rather than left alone, so any dialog
                                // opened earlier is dismissed.
                                state.copy(serviceEvent = null) to emptySet()
                            }

                            // When no service is loaded, the state, including any open
                            // serviceEvent, is left as it was.
                            null -> state to emptySet()
                        }
                    }
                    ServiceEvent.DOWNLOAD -> {
                        // serviceEvent is not set here. It becomes DOWNLOAD only when the internal
                        // Voucher message arrives with the result.
                        state.copy(serviceOperation = Operation.Preparing) to setOf(ServiceEffect.Voucher(msg.id))
                    }
                    // CHANGE opens its dialog with no fetch and no service check.
                    ServiceEvent.CHANGE -> state.copy(serviceEvent = msg.event) to emptySet()
                }
            }
            is ServiceExternalMsg.ResultOperation -> {
                // The result is forwarded to the parent tagged with the service id. If no service
                // is loaded, nothing is sent.
                state to setOfNotNull(
                    state.service?.let { ServiceEffect.SendOutputEvent(event = ServiceOutputEvent.ResultOperation(it.id, msg.event,  msg.value)) },
                )
            }
            is ServiceExternalMsg.CloseDialog -> state.copy(serviceEvent = null, voucherUrl = "") to emptySet()
            is ServiceExternalMsg.ProcessAnalyticEvent -> {
                // Each ServiceAnalyticEvent maps one-to-one to a TripDetailAnalyticEvent carrying
                // tripId and the service type. If no service is loaded, nothing is sent.
                state to setOfNotNull(
                    state.service?.let { service ->
                        ServiceEffect.SendAnalyticEvent(
                            when (msg.event) {
                                // Because the when covers every ServiceAnalyticEvent with no else
                                // branch, a new analytics event needs its own mapping here.
                                ServiceAnalyticEvent.AnnulationPressed -> TripDetailAnalyticEvent.AnnulationPressed(state.tripId, service.tripService.convertToServiceType())
                                ServiceAnalyticEvent.ChangePressed -> TripDetailAnalyticEvent.ChangePressed(state.tripId, service.tripService.convertToServiceType())
                                ServiceAnalyticEvent.VoucherPressed -> TripDetailAnalyticEvent.VoucherPressed(state.tripId, service.tripService.convertToServiceType())
                            }
                        )
                    },
                )
            }
            is ServiceExternalMsg.ResetActionPanel -> state.copy(serviceEvent = null, voucherUrl = "", serviceOperation = null) to emptySet()
        }
    }

/**
 * The AirlineRefundInfo success branch is the only one that emits an effect. Every other branch
 * only updates state.
 */
internal val internalUpdater: Update<ServiceState, ServiceInternalMsg, ServiceEffect> =
    Update { msg, state ->
        when (msg) {
            is ServiceInternalMsg.Voucher -> {
                // A null URL means failure. A present URL sets serviceOperation to null, which
                // clears the Preparing state set by DOWNLOAD.
                val operation = if (msg.url == null) Operation.Failure(Unit) else null
                // Surrounding quotes are removed, so a URL received as "\"abc\"" is stored as abc.
                // A null URL is stored as "", the same value CloseDialog resets it to.
                state.copy(serviceOperation = operation, serviceEvent = ServiceEvent.DOWNLOAD, voucherUrl = msg.url?.removeSurrounding("\"") ?: "") to
                    emptySet()
            }
            is ServiceInternalMsg.AirlineRefundInfo -> {
                // The failure details are dropped: any error marks the refund info as failed
                msg.response.mapLeft { null }.take()?.let {
                    // Air refund data is stored here, but serviceRefund.operation is not marked Success yet.
                    // That happens only when AnnulationEmployeesInfo arrives, so the dialog keeps
                    // waiting for employee names. For example, ticket number 123 is requested as
                    // "#123", keyed by its tripItemId.
                    state.copy(
                        serviceRefund = state.serviceRefund.copy(
                            penaltySum = it.totalPenaltySum,
                            refundSum = it.totalRefundSum,
                            result = it.success,
                            tickets = it.tickets.map { ticket ->
                                ServiceState.ServiceRefund.Ticket(
                                    basePenalty = ticket.basePenalty,
                                    commission = ticket.commission,
                                    fee = ticket.fee,
                                    refundSum = ticket.refundSum,
                                    ticketNumber = ticket.ticketNumber,
                                    tripItemId = ticket.tripItemId
                                )
                            },
                        )
                    ) to setOf(ServiceEffect.SendOutputEvent(ServiceOutputEvent.RequireEmployeesInfo(it.tickets.map { ticket -> ticket.tripItemId to "#${ticket.ticketNumber}" })))
                } ?: (state.copy(serviceRefund = state.serviceRefund.copy(operation = Operation.Failure(Unit))) to emptySet())
            }
            is ServiceInternalMsg.TrainRefundInfo -> {
                // Unlike the air path, train refund info is complete after one response, so
                // serviceRefund.operation becomes Success right away and no further effect is sent.
                msg.response.mapLeft { null }.take()?.let { response: TrainRefundResponse ->
                    state.copy(
                        serviceRefund = state.serviceRefund.copy(
                            operation = Operation.Success(Unit),
                            penaltySum = response.penaltySum,
                            refundSum = response.refundSum.toFloat(),
                            result = response.result,
                        )
                    ) to emptySet()
                } ?: (state.copy(serviceRefund = state.serviceRefund.copy(operation = Operation.Failure(Unit))) to emptySet())
            }
            is ServiceInternalMsg.CompletedTransaction -> {
                // The Either's payloads are discarded: a left becomes Failure and a right becomes
                // Success. Unlike the cancel branches, serviceEvent is kept here.
                state.copy(
                    serviceOperation = msg.response.fold(
                        leftTransform = { Operation.Failure(Unit) },
                        rightTransform = { Operation.Success(Unit) },
                    )
                ) to emptySet()
            }
            is ServiceInternalMsg.AirlineCancelCompleted -> {
                // serviceEvent is cleared on both success and failure, so the dialog closes
                // whatever the outcome.
                state.copy(
                    serviceEvent = null,
                    serviceOperation = msg.response.fold(
                        leftTransform = { Operation.Failure(Unit) },
                        rightTransform = { Operation.Success(Unit) },
                    )
                ) to emptySet()
            }
            is ServiceInternalMsg.TrainCancelCompleted -> {
                // Same handling as AirlineCancelCompleted, applied to train cancellations.
                state.copy(
                    serviceEvent = null,
                    serviceOperation = msg.response.fold(
                        leftTransform = { Operation.Failure(Unit) },
                        rightTransform = { Operation.Success(Unit) },
                    )
                ) to emptySet()
            }
            is ServiceInternalMsg.AnnulationEmployeesInfo -> {
                // This is the only place the air refund flow sets serviceRefund.operation to Success, after the
                // employees for the requested tickets are known.
                state.copy(
                    serviceRefund = state.serviceRefund.copy(
                        employees = msg.employees,
                        operation = Operation.Success(Unit),
                    )
                ) to emptySet()
            }
            is ServiceInternalMsg.ChangeFeatureFlags -> {
                // The flag is stored exactly as received. Nothing in these reducers reads it.
                state.copy(
                    isModificationOrCancellationNotAvailable = msg.noChangeOrReturnTrips
                ) to emptySet()
            }
        }
    }

/**
 * Maps each TripService subtype to its TripServiceType for the analytics events above. With no
 * else branch, a new subtype must be given its own mapping here.
 */
private fun Service.TripService.convertToServiceType(): TripServiceType =
    when (this) {
        is Service.TripService.AeroExpress -> TripServiceType.AEROEXPRESS
        is Service.TripService.AirService -> TripServiceType.AIR
        is Service.TripService.CustomService -> TripServiceType.CUSTOM
        is Service.TripService.HotelService -> TripServiceType.HOTEL
        is Service.TripService.TrainService -> TripServiceType.TRAIN
        is Service.TripService.TransferService -> TripServiceType.TRANSFER
        is Service.TripService.TaxiVoucher -> TripServiceType.TAXI_VOUCHER
    }
