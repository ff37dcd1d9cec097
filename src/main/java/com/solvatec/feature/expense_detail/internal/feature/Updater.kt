/*
 * Turns the expense detail screen's messages into a new State plus a set of Effects, using two
 * keemun Update reducers: one for messages from the UI and one for result messages. A save, remove
 * or approval sets the matching Operation to Preparing and emits a Create, Update, Remove or
 * approval effect. The matching result message later moves that Operation to Success or Failure
 * and emits output events. Expenses are held as editable State.Ticket values with per-field
 * validation, each wrapped in an Identifiable id, and are converted back to response tickets
 * whenever a report is sent. A scanned ticket is stored twice under one shared id, once as an
 * expense and once in scannedTicket, so it can later be split into its items.
 */
package com.solvatec.feature.expense_detail.internal.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveResolutionBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproversForSchemeResponse.StepsResolution
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse.Status
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi.Mode
import com.solvatec.feature.expense_detail.R
import com.solvatec.feature.expense_detail.common.analytics.ExpenseDetailAnalyticEvent
import com.solvatec.feature.expense_detail.internal.feature.Effect.Create
import com.solvatec.feature.expense_detail.internal.feature.Effect.SendAnalyticEvent
import com.solvatec.feature.expense_detail.internal.feature.Effect.SendOutputEvent
import com.solvatec.feature.expense_detail.internal.model.ValidationError

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

import kotlinx.datetime.LocalDateTime

import stg.datetime.calendar.currentTime
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.presentation.business.Validateable
import stg.std.extensions.replace
import stg.std.types.Identifiable
import stg.std.types.wrapIdentifiable

import java.util.UUID

/**
 * Handles messages from the UI. Every branch returns the next State paired with the effects to
 * run, and a branch with nothing to run returns an empty set. Most list edits leave the state
 * unchanged when the looked-up id or the report is absent.
 */
private val externalUpdater: Update<State, ExternalMsg, Effect> =
    Update { msg, state ->
        when(msg) {
            is ExternalMsg.ExpenseSettings ->
                state.copy(settings = msg.settings) to setOf()
            // Closing changes no state and only forwards OutputEvent.Close to the caller.
            ExternalMsg.Close ->
                state to setOf(SendOutputEvent(OutputEvent.Close))
            // Only Create and Edit modes can save; Approval and View fall through to the last
            // branch and return the same state with no effects. The path a save takes depends on
            // the account's right to create expense reports and, for the approval rights, on which
            // approvers have been fetched.
            ExternalMsg.Save ->
                when (state.mode) {
                    is Mode.Create -> {
                        // Left holds a finished state-and-effects pair, and Right holds only
                        // effects to pair with the unchanged state. Right is built here only with
                        // null, which the when below turns into an empty set.
                        val result: Either<Pair<State, Set<Effect>>, Set<Effect>?> = when (state.accountRightsCreateExpenseReports) {
                            // With unlimited rights the report is sent straight away, with no
                            // approver step.
                            AccountResponse.Rights.CreateExpenseReports.UNLIMITED -> {
                                // createReportOperation moves to Preparing even when report is null.
                                // setOfNotNull then drops both effects, so no Create is sent and
                                // no event is logged. Expenses are converted back from editable
                                // tickets, and prepayments are unwrapped from their ids, in list
                                // order.
                                val update = state.copy(createReportOperation = Operation.Preparing) to setOfNotNull(
                                    state.report?.let{ report ->
                                        Create(report.copy(data = report.data.copy(
                                            expenses = state.expenses.map { it.value.convertToStateTicket() },
                                            prepayments = state.prepayments.map { it.value }
                                        )))
                                    },
                                    state.report?.let{ report ->
                                        SendAnalyticEvent(
                                            ExpenseDetailAnalyticEvent.DetailSavePressed(report.id, report.status, report.checkInDate)
                                        )
                                    }
                                )

                                // Wrapped in Left so the when below returns this pair as it
                                // stands.
                                Either.Left(update)
                            }
                            // Both approval rights share one path, chosen by the approvers held in
                            // state, which InternalMsg.ApproversFetched sets.
                            AccountResponse.Rights.CreateExpenseReports.ONLY_AFTER_APPROVE,
                            AccountResponse.Rights.CreateExpenseReports.APPROVAL_SCHEME ->
                                when(val approvers = state.approvers) {
                                    is ExpenseReportApprovers.ApprovalScheme ->
                                        when (approvers.stepsResolution) {
                                            // A scheme that resolves to self-approval saves
                                            // directly, the same way the unlimited case does.
                                            StepsResolution.SELF_APPROVE -> {
                                                val update = state.copy(createReportOperation = Operation.Preparing) to setOfNotNull(
                                                    state.report?.let{ report ->
                                                        Create(report.copy(data = report.data.copy(
                                                            expenses = state.expenses.map { it.value.convertToStateTicket() },
                                                            prepayments = state.prepayments.map { it.value }
                                                        )))
                                                    },
                                                    state.report?.let{ report ->
                                                        SendAnalyticEvent(
                                                            ExpenseDetailAnalyticEvent.DetailSavePressed(report.id, report.status, report.checkInDate)
                                                        )
                                                    }
                                                )

                                                Either.Left(update)
                                            }
                                            // NORMAL and ERROR only open the approve screen and
                                            // leave the state untouched. On this path
                                            // createReportOperation becomes Preparing only when
                                            // InternalMsg.SendToApprove arrives with the chosen
                                            // approvers.
                                            StepsResolution.NORMAL,
                                            StepsResolution.ERROR -> {
                                                // The approvers object is passed on unchanged inside
                                                // OpenApprove. This branch emits no Create and no
                                                // analytic event; both come later with
                                                // SendToApprove.
                                                val update = state to setOf(
                                                    SendOutputEvent(OutputEvent.OpenApprove(approvers))
                                                )

                                                Either.Left(update)
                                            }
                                        }
                                    is ExpenseReportApprovers.AuthorizingPerson -> {
                                        // An authorizing person always leads to the approve
                                        // screen, whatever the scheme steps. The state is not
                                        // changed, and the save resumes through
                                        // InternalMsg.SendToApprove.
                                        val update: Pair<State, Set<Effect>> = state to setOf(
                                            SendOutputEvent(OutputEvent.OpenApprove(approvers))
                                        )

                                        Either.Left(update)
                                    }
                                    // There are no approvers either because ApproversFetched has
                                    // not arrived or because it failed and stored null, so the
                                    // save is ignored. For example, pressing save with
                                    // APPROVAL_SCHEME rights before the fetch completes gives back
                                    // the same state and an empty effect set.
                                    null ->
                                        Either.Right(null)
                                }
                        }

                        // Unwraps the result: Left is returned as built, and Right keeps the
                        // current state with its effects, or an empty set when they are null.
                        when (result) {
                            is Either.Right ->
                                state to result.right.orEmpty()
                            is Either.Left ->
                                result.left
                        }
                    }
                    is Mode.Edit -> {
                        // Follows the Create branch step for step, but sends Effect.Update and
                        // tracks updateReportOperation instead of createReportOperation.
                        val result: Either<Pair<State, Set<Effect>>, Set<Effect>?> = when (state.accountRightsCreateExpenseReports) {
                            // Unlimited rights send Effect.Update immediately, with the analytic
                            // event in the same set.
                            AccountResponse.Rights.CreateExpenseReports.UNLIMITED -> {
                                // Effect.Update carries the report with its expenses converted
                                // back from editable tickets and its prepayments unwrapped, so
                                // unsaved row edits are included in what is sent.
                                val update = state.copy(updateReportOperation = Operation.Preparing) to setOfNotNull(
                                    state.report?.let{ report ->
                                        Effect.Update(report.copy(data = report.data.copy(
                                            expenses = state.expenses.map { it.value.convertToStateTicket() },
                                            prepayments = state.prepayments.map { it.value }
                                        )))
                                    },
                                    state.report?.let{ report ->
                                        SendAnalyticEvent(
                                            ExpenseDetailAnalyticEvent.DetailSavePressed(report.id, report.status, report.checkInDate)
                                        )
                                    }
                                )

                                Either.Left(update)
                            }
                            // As in Create mode, approval rights defer to the fetched approvers.
                            AccountResponse.Rights.CreateExpenseReports.ONLY_AFTER_APPROVE,
                            AccountResponse.Rights.CreateExpenseReports.APPROVAL_SCHEME ->
                                when(val approvers = state.approvers) {
                                    is ExpenseReportApprovers.ApprovalScheme ->
                                        when (approvers.stepsResolution) {
                                            // Self-approval updates directly, with no approve
                                            // screen.
                                            StepsResolution.SELF_APPROVE -> {
                                                // Built the same way as the UNLIMITED update;
                                                // setOfNotNull again drops both effects when no
                                                // report is loaded.
                                                val update = state.copy(updateReportOperation = Operation.Preparing) to setOfNotNull(
                                                    state.report?.let{ report ->
                                                        Effect.Update(report.copy(data = report.data.copy(
                                                            expenses = state.expenses.map { it.value.convertToStateTicket() },
                                                            prepayments = state.prepayments.map { it.value }
                                                        )))
                                                    },
                                                    state.report?.let{ report ->
                                                        SendAnalyticEvent(
                                                            ExpenseDetailAnalyticEvent.DetailSavePressed(report.id, report.status, report.checkInDate)
                                                        )
                                                    }
                                                )

                                                Either.Left(update)
                                            }
                                            // Same as Create: the state stays untouched, and
                                            // updateReportOperation becomes Preparing only through
                                            // InternalMsg.SendToApprove.
                                            StepsResolution.NORMAL,
                                            StepsResolution.ERROR -> {
                                                // Opens the approve screen for a NORMAL or ERROR
                                                // resolution and leaves the state as it is.
                                                val update = state to setOf(
                                                    SendOutputEvent(OutputEvent.OpenApprove(approvers))
                                                )

                                                Either.Left(update)
                                            }
                                        }
                                    is ExpenseReportApprovers.AuthorizingPerson -> {
                                        // Opens the approve screen and leaves
                                        // updateReportOperation untouched.
                                        val update: Pair<State, Set<Effect>> = state to setOf(
                                            SendOutputEvent(OutputEvent.OpenApprove(approvers))
                                        )

                                        Either.Left(update)
                                    }
                                    // Without fetched approvers the edit save is ignored, the same
                                    // as in Create mode.
                                    null ->
                                        Either.Right(null)
                                }
                        }

                        when (result) {
                            is Either.Right ->
                                state to result.right.orEmpty()
                            is Either.Left ->
                                result.left
                        }
                    }
                    is Mode.Approval,
                    is Mode.View ->
                        state to setOf()
                }
            // removeReportOperation moves to Preparing even with no report loaded. The Remove effect is
            // sent only when a report exists.
            ExternalMsg.Remove ->
                state.copy(removeReportOperation = Operation.Preparing) to setOfNotNull(
                    state.report?.let(Effect::Remove)
                )
            // Only asks the caller to open the scanner. Scanned tickets are added to the state by
            // the InternalMsg.ScannedTicket branch.
            ExternalMsg.ScanTicket ->
                state to setOf(SendOutputEvent(OutputEvent.OpenScanTicket))
            // A new blank expense takes the report's checkOutDate as its date, so nothing is
            // appended when no report is loaded. The ticket is wrapped by wrapIdentifiable and
            // added at the end of the list.
            ExternalMsg.AppendNewExpense ->
                state.copy(
                    expenses = state.report?.let{ state.expenses + createNewExpense(it.checkOutDate).wrapIdentifiable() }
                        ?: state.expenses
                ) to setOf()
            // Prepayments need no report, so a default cash prepayment is appended every time.
            ExternalMsg.AppendNewPrepayment ->
                state.copy(prepayments = state.prepayments + createNewPrepayment().wrapIdentifiable()) to setOf()
            is ExternalMsg.RemoveExpense ->
                state.copy(
                    expenses = state.expenses.find{ it.id == msg.id }
                        ?.let { state.expenses.minus(it) }
                        ?: state.expenses
                ) to setOf()
            is ExternalMsg.RemovePrepayment ->
                state.copy(
                    prepayments = state.prepayments.find{ it.id == msg.id }
                        ?.let { state.prepayments.minus(it) }
                        ?: state.prepayments
                ) to setOf()
            is ExternalMsg.UpdateExpense ->
                state.copy(
                    expenses = state.expenses.find{ it.id == msg.id }
                        ?.let{ updatable ->
                            Identifiable(
                                id = updatable.id,
                                value = updated(updatable.value, msg.newValue),
                            )
                        }
                        ?.let{ updated ->
                            state.expenses.replace(
                                newElement = updated,
                                block = { it.id == updated.id }
                            )
                        }
                        ?: state.expenses
                ) to setOf()
            is ExternalMsg.UpdatePrepayment ->
                state.copy(
                    prepayments = state.prepayments.find{ it.id == msg.id }
                        ?.let{ updatable ->
                            Identifiable(
                                id = updatable.id,
                                value = updated(updatable.value, msg.newValue),
                            )
                        }
                        ?.let { updated ->
                            state.prepayments.replace(
                                newElement = updated,
                                block = { it.id == updated.id }
                            )
                        }
                        ?: state.prepayments
                ) to setOf()
            is ExternalMsg.ReplaceTicketWithItems ->
                state.copy(
                    expenses = state.scannedTicket.find{ msg.id == it.id }
                        ?.let { it.value.asTicketItems() }
                        ?.let{ mapped ->
                            state.scannedTicket.find{ msg.id == it.id }?.let{ removable ->
                                state.expenses.replace(
                                    newElements = mapped,
                                    block = { it.id == removable.id }
                                )
                            }
                        }
                        ?: state.expenses,
                    scannedTicket = state.scannedTicket.find{ msg.id == it.id }
                        ?.let { state.scannedTicket.minus(it) }
                        ?: state.scannedTicket
                ) to setOf()
            // History needs the loaded report; without one no event is sent and the state stays
            // the same.
            ExternalMsg.OpenHistory ->
                state to setOfNotNull(
                    state.report?.let {
                        // Only the creator's email and the list of approvals are passed on, not
                        // the whole report.
                        SendOutputEvent(
                            OutputEvent.OpenHistory(
                                emailOfCreator = it.emailOfCreator,
                                approves = it.approves,
                            )
                        )
                    }
                )
            is ExternalMsg.Approval ->
                state.copy(approveReportOperation = Operation.Preparing) to setOfNotNull(
                    when (val mode = state.mode) {
                        is Mode.Approval ->
                            state.report
                                ?.copy(
                                    data = state.report.data.copy(
                                        expenses = state.expenses.map{ it.value.convertToStateTicket() },
                                        prepayments = state.prepayments.map { it.value }
                                    )
                                )
                                ?.let { response ->
                                    val resolution = ExpenseReportApproveResolutionBody(
                                        message = msg.comment,
                                        eventDate = currentTime(),
                                        resolution = msg.value.convertToApproveResolution()
                                    )

                                    // The effect and the resolution body both follow msg.value, so
                                    // an approval always carries an APPROVED body and a decline a
                                    // DECLINED one. Only Approval mode with a loaded report
                                    // reaches this point. approveReportOperation is still set to
                                    // Preparing in the other modes.
                                    when(msg.value) {
                                        // The outer when smart-casts mode to Mode.Approval, which
                                        // is what makes approvalId available here.
                                        ExternalMsg.Approval.Resolution.APPROVED ->
                                            Effect.SendApproveReport(response, mode.approvalId, resolution)
                                        // A decline uses the same report copy and resolution body;
                                        // only the effect type differs.
                                        ExternalMsg.Approval.Resolution.DECLINED ->
                                            Effect.SendDeclinedReport(response, mode.approvalId, resolution)
                                    }
                                }
                        is Mode.Create,
                        is Mode.Edit,
                        is Mode.View -> null
                    }
                )
            // Attached files also need a loaded report; without one nothing is sent.
            ExternalMsg.OpenAttachedFiles ->
                state to setOfNotNull(
                    state.report?.let{
                        // reportIsCreated is false only in Create mode.
                        SendOutputEvent(OutputEvent.OpenAttachedFiles(
                            reportIsCreated = when (state.mode) {
                                is Mode.Approval -> true
                                is Mode.Create -> false
                                is Mode.Edit -> true
                                is Mode.View -> true
                            },
                            report = it
                        ))
                    }
                )
        }
    }

/**
 * Handles result messages, feature flags and settings. Each Either response moves the Operation
 * that a save, remove or approval set to Preparing into Failure on Left or Success on Right, and
 * decides which output events follow. For create, update and remove, a Left emits
 * OutputEvent.Close. A successful remove emits ReportChange.Remove only while a report is still
 * loaded.
 */
private val internalUpdater: Update<State, InternalMsg, Effect> =
    Update { msg, state ->
        when(msg) {
            is InternalMsg.ChangeFeatureFlags ->
                state.copy(isScannerAvailable = msg.isScannerAvailable) to setOf()
            is InternalMsg.ReportCreated ->
                state.copy(createReportOperation = when(msg.response) {
                    is Either.Left -> Operation.Failure(Unit)
                    is Either.Right -> Operation.Success(Unit)
                }) to setOf(
                    when (val response = msg.response) {
                        is Either.Left -> SendOutputEvent(OutputEvent.Close)
                        is Either.Right ->
                            SendOutputEvent(
                                OutputEvent.ReportChange.Change(
                                    response.right
                                )
                            )
                    }
                )
            is InternalMsg.ReportRemoved ->
                state.copy(removeReportOperation = when(msg.response) {
                    is Either.Left -> Operation.Failure(Unit)
                    is Either.Right -> Operation.Success(Unit)
                }) to setOfNotNull(
                    when (msg.response) {
                        is Either.Left -> SendOutputEvent(OutputEvent.Close)
                        is Either.Right ->
                            state.report?.let { report ->
                                SendOutputEvent(OutputEvent.ReportChange.Remove(report))
                            }
                    }
                )
            is InternalMsg.ReportUpdated ->
                state.copy(updateReportOperation = when(msg.response) {
                    is Either.Left -> Operation.Failure(Unit)
                    is Either.Right -> Operation.Success(Unit)
                }) to setOf(
                    when (val response = msg.response) {
                        is Either.Left -> SendOutputEvent(OutputEvent.Close)
                        is Either.Right ->
                            SendOutputEvent(
                                OutputEvent.ReportChange.Change(
                                    response.right
                                )
                            )
                    }
                )
            is InternalMsg.SendNotification ->
                state to setOf(
                    SendOutputEvent(OutputEvent.SendNotification(
                        when(msg.type) {
                            // Picks the snackbar title and style from the operation type and its
                            // result: success uses NotificationType.Approve() and failure uses
                            // NotificationType.Error.
                            InternalMsg.SendNotification.Type.CREATE ->
                                when (msg.result) {
                                    true ->
                                        InAppNotificationService.Message(titleId = R.string.expense_detail_create_expense_success, notificationType = SolvatecSnackbarLayout.NotificationType.Approve())
                                    // A failed create shows the create error title with the Error
                                    // style.
                                    false ->
                                        InAppNotificationService.Message(titleId = R.string.expense_detail_create_expense_error, notificationType = SolvatecSnackbarLayout.NotificationType.Error)
                                }
                            // UPDATE has its own success title, but its failure title is the same
                            // create error string used above.
                            InternalMsg.SendNotification.Type.UPDATE ->
                                when (msg.result) {
                                    // A successful update shows the update success title.
                                    true ->
                                        InAppNotificationService.Message(titleId = R.string.expense_detail_update_expense_success, notificationType = SolvatecSnackbarLayout.NotificationType.Approve())
                                    false ->
                                        InAppNotificationService.Message(titleId = R.string.expense_detail_create_expense_error, notificationType = SolvatecSnackbarLayout.NotificationType.Error)
                                }
                            // Both approve flows share one success title. For example,
                            // UPDATE_WITH_APPROVE with result true shows the approve success
                            // message, and false shows the create error title.
                            InternalMsg.SendNotification.Type.CREATE_WITH_APPROVE,
                            InternalMsg.SendNotification.Type.UPDATE_WITH_APPROVE ->
                                when (msg.result) {
                                    true ->
                                        InAppNotificationService.Message(titleId = R.string.expense_detail_approve_expense_success, notificationType = SolvatecSnackbarLayout.NotificationType.Approve())
                                    false ->
                                        InAppNotificationService.Message(titleId = R.string.expense_detail_create_expense_error, notificationType = SolvatecSnackbarLayout.NotificationType.Error)
                                }
                        }
                    ))
                )
            is InternalMsg.CompletedFetchReport -> {
                // A failed fetch clears the report, leaves both lists empty rather than null, and
                // marks fetchReportOperation as Failure. Each fetched expense and prepayment is wrapped
                // with an id, because later edits and removals look items up by id.
                state.copy(
                    report = when (val response = msg.response) {
                        is Either.Left -> null
                        is Either.Right -> response.right
                    },
                    expenses = when (val response = msg.response) {
                        is Either.Left -> null
                        is Either.Right -> response.right
                    }
                        ?.data
                        ?.expenses
                        ?.map { it.convertToStateTicket().wrapIdentifiable() }
                        .orEmpty(),
                    prepayments = when (val response = msg.response) {
                        is Either.Left -> null
                        is Either.Right -> response.right
                    }
                        ?.data
                        ?.prepayments
                        ?.map { it.wrapIdentifiable() }
                        .orEmpty(),
                    fetchReportOperation = when(msg.response) {
                        is Either.Left -> Operation.Failure(Unit)
                        is Either.Right -> Operation.Success(Unit)
                    }
                ) to setOf()
            }
            is InternalMsg.ScannedTicket ->
                (UUID.randomUUID().toString())
                    .let { uuid ->
                        state.copy(
                            expenses = state.expenses.plus(
                                Identifiable(
                                    id = uuid,
                                    value = msg.value.ticket.convertToStateTicket(),
                                )
                            ),
                            scannedTicket = state.scannedTicket.plus(
                                Identifiable(
                                    id = uuid,
                                    value = msg.value,
                                )
                            )
                        ) to setOf()
                    }
            is InternalMsg.ApproversFetched ->
                state.copy(
                    approvers = when (val response = msg.response) {
                        is Either.Left -> null
                        is Either.Right -> response.right
                    }
                ) to setOf()
            is InternalMsg.SendToApprove ->
                when(state.mode) {
                    is Mode.Approval,
                    is Mode.View ->
                        state
                    is Mode.Create ->
                        state.copy(createReportOperation = Operation.Preparing)
                    is Mode.Edit ->
                        state.copy(updateReportOperation = Operation.Preparing)
                } to setOfNotNull(
                    state.report?.let {
                        // The report goes out with its status set to WAITING_APPROVE and with the
                        // current edited expenses and prepayments, and approve carries the
                        // approvers from the message. Approval and View modes emit no report
                        // effect, which matches the unchanged state above.
                        when (state.mode) {
                            is Mode.Approval,
                            is Mode.View -> null
                            is Mode.Create ->
                                Effect.CreateWithApprove(
                                    value = it.copy(
                                        status = Status.WAITING_APPROVE,
                                        data = state.report.data.copy(
                                            expenses = state.expenses.map{ it.value.convertToStateTicket() },
                                            prepayments = state.prepayments.map { it.value }
                                        )
                                    ),
                                    approve = msg.value,
                                )
                            is Mode.Edit ->
                                Effect.UpdateWithApprove(
                                    value = it.copy(
                                        status = Status.WAITING_APPROVE,
                                        data = state.report.data.copy(
                                            expenses = state.expenses.map{ it.value.convertToStateTicket() },
                                            prepayments = state.prepayments.map { it.value }
                                        )
                                    ),
                                    approve = msg.value,
                                )
                        }
                    },
                    state.report?.let{
                        // The analytic event reads the report from state, so it records the status
                        // from before the WAITING_APPROVE override. It is sent in every mode,
                        // Approval and View included, whenever a report is loaded.
                        Effect.SendAnalyticEvent(
                            ExpenseDetailAnalyticEvent.DetailSavePressed(it.id, it.status, it.checkInDate)
                        )
                    }
                )
            is InternalMsg.CompletedApprovedReport ->
                state.copy(approveReportOperation = when(msg.response) {
                    is Either.Left -> Operation.Failure(Unit)
                    is Either.Right -> Operation.Success(Unit)
                }) to when(msg.response) {
                    is Either.Left -> setOf()
                    is Either.Right ->  setOf(
                        Effect.SendOutputEvent(OutputEvent.ApproveReportChange),
                        Effect.ShowInAppNotification(R.string.expense_detail_approve_notification_operation_succeed, SolvatecSnackbarLayout.NotificationType.Approve())
                    )
                }
            is InternalMsg.CompletedDeclinedReport ->
                state.copy(approveReportOperation = when(msg.response) {
                    is Either.Left -> Operation.Failure(Unit)
                    is Either.Right -> Operation.Success(Unit)
                }) to when(msg.response) {
                    is Either.Left -> setOf()
                    is Either.Right ->  setOf(
                        Effect.SendOutputEvent(OutputEvent.ApproveReportChange),
                        Effect.ShowInAppNotification(R.string.expense_detail_reject_notification_operation_succeed, SolvatecSnackbarLayout.NotificationType.Approve())
                    )
                }
            is InternalMsg.ReplaceAttachedFiles -> {
                // The new files replace the report's files; with no report loaded, report stays
                // null and the files are not stored.
                state.copy(
                    report = state.report?.copy(files = msg.value)
                ) to setOf()
            }
            is InternalMsg.FetchExpenseSettings -> {
                // Settings are stored exactly as received and overwrite whatever
                // ExternalMsg.ExpenseSettings set earlier.
                state.copy(
                    settings = msg.response
                ) to setOf()
            }
        }
    }

/**
 * Exposes the UI-message reducer, while the value itself stays private to this file.
 */
internal fun getExternalUpdater() = externalUpdater
/**
 * Exposes the result-message reducer in the same way.
 */
internal fun getInternalUpdater() = internalUpdater

// region Private
internal fun ExpenseScannerTicketResponse.Ticket.convertToStateTicket() =
    State.Ticket(
        number = ValidationError.stringRequiredRule(number)
            ?.let { Validateable.Invalid(number, it) }
            ?: Validateable.Valid(number),
        name = ValidationError.stringRequiredRule(name)
            ?.let { Validateable.Invalid(name, it) }
            ?: Validateable.Valid(name),
        amount = ("${amount}" to amount).let { pair ->
            ValidationError.numberRequiredRule(pair)
                ?.let { Validateable.Invalid(pair, it) }
                ?: Validateable.Valid(pair)
        },
        vat = ("$vat" to vat).let { pair ->
            vatRate.vatValidationRule()(pair)
                ?.let { Validateable.Invalid(pair, it) }
                ?: Validateable.Valid(pair)
        },
        vatRate = vatRate,
        type = type,
        date = date,
    )

/**
 * Reverses the conversion above. Each Validateable is unwrapped through .value without checking
 * whether it is Valid or Invalid. For amount and vat only the number half of the text-number pair
 * is kept, so ("12.50", 12.5) becomes 12.5.
 */
private fun State.Ticket.convertToStateTicket(): ExpenseScannerTicketResponse.Ticket =
    ExpenseScannerTicketResponse.Ticket(
        number = number.value,
        name = name.value,
        amount = amount.value.second.toFloat(),
        vat = vat.value.second.toFloat(),
        vatRate = vatRate,
        type = type,
        date = date,
    )

// Each item of the scanned ticket becomes a separate expense
private fun ExpenseScannerTicketResponse.asTicketItems() =
    items.map {
        // The ticket-level number, type and date are shared by every item, while name, amount, vat
        // and vatRate come from the item itself. Each item is validated on its own and wrapped
        // with its own id, so a scanned ticket with three items gives three expenses with the same
        // number.
        State.Ticket(
            number = ValidationError.stringRequiredRule(ticket.number)
                ?.let { error -> Validateable.Invalid(ticket.number, error) }
                ?: Validateable.Valid(ticket.number),
            name = ValidationError.stringRequiredRule(it.name)
                ?.let { error -> Validateable.Invalid(it.name, error) }
                ?: Validateable.Valid(it.name),
            amount = ("${it.amount}" to it.amount).let { pair ->
                ValidationError.numberRequiredRule(pair)
                    ?.let { error -> Validateable.Invalid(pair, error) }
                    ?: Validateable.Valid(pair)
            },
            vat = ("${it.vat}" to it.vat).let { pair ->
                it.vatRate.vatValidationRule()(pair)
                    ?.let { error -> Validateable.Invalid(pair, error) }
                    ?: Validateable.Valid(pair)
            },
            vatRate = it.vatRate,
            type = this.ticket.type,
            date = this.ticket.date
        ).wrapIdentifiable()
    }

/**
 * Builds a blank expense: the empty number and name go through stringRequiredRule, amount defaults
 * to 10000.0, vat to 0.0 under NOT_TAXED, and type to CASH_RECEIPT. Validation runs here with the
 * same rules that updated applies to user edits, so a new row starts with the same Valid or
 * Invalid state an edit would give it.
 */
private fun createNewExpense(date: LocalDateTime) =
    State.Ticket(
        number = ValidationError.stringRequiredRule("")
            ?.let { Validateable.Invalid("", it) }
            ?: Validateable.Valid(""),
        name = ValidationError.stringRequiredRule("")
            ?.let { Validateable.Invalid("", it) }
            ?: Validateable.Valid(""),
        amount = (10_000.toFloat().toString() to 10_000.toFloat()).let { pair ->
            ValidationError.numberRequiredRule(pair)
                ?.let { Validateable.Invalid(pair, it) }
                ?: Validateable.Valid(pair)
        },
        vat = (0.toFloat().toString() to 0.toFloat()).let { pair ->
            ExpenseScannerTicketResponse.VatRate.NOT_TAXED.vatValidationRule()(pair)
                ?.let { Validateable.Invalid(pair, it) }
                ?: Validateable.Valid(pair)
        },
        vatRate = ExpenseScannerTicketResponse.VatRate.NOT_TAXED,
        type = ExpenseScannerTicketResponse.Ticket.Type.CASH_RECEIPT,
        date = date,
    )

/**
 * Default prepayment added by AppendNewPrepayment: cash, of type PREPAYMENT, with amount 10000.0.
 * Prepayments carry no validation state.
 */
private fun createNewPrepayment() =
    ExpenseReportPartResponse.Data.Prepayment(
        method = ExpenseReportPartResponse.Data.Prepayment.Method.CASH,
        type = ExpenseReportPartResponse.Data.Prepayment.Type.PREPAYMENT,
        amount = 10_000.toFloat()
    )

/**
 * Applies one edited field and revalidates only that field, so other fields keep their earlier
 * Valid or Invalid state. Amount and Vat keep the typed text as first and the parsed number as
 * second. "12.50" gives ("12.50", 12.5). A Vat edit is
 * checked against the ticket's current vatRate.
 */
private fun updated(ticket: State.Ticket, value: ExternalMsg.UpdateExpense.Value) =
    when (value) {
        is ExternalMsg.UpdateExpense.Value.Amount ->
            ticket.copy(
                amount = (value.value to value.value.toAmount()).let { pair ->
                    ValidationError.numberRequiredRule(pair)
                        ?.let { Validateable.Invalid(pair, it) }
                        ?: Validateable.Valid(pair)
                }
            )
        is ExternalMsg.UpdateExpense.Value.Name ->
            ticket.copy(
                name = ValidationError.stringRequiredRule(value.value)
                    ?.let { Validateable.Invalid(value.value, it) }
                    ?: Validateable.Valid(value.value)
            )
        is ExternalMsg.UpdateExpense.Value.Number ->
            ticket.copy(
                number = ValidationError.stringRequiredRule(value.value)
                    ?.let { Validateable.Invalid(value.value, it) }
                    ?: Validateable.Valid(value.value)
            )
        is ExternalMsg.UpdateExpense.Value.Type ->
            ticket.copy(
                type = value.value
            )
        is ExternalMsg.UpdateExpense.Value.Vat ->
            ticket.copy(
                vat = (value.value to value.value.toAmount()).let { pair ->
                    ticket.vatRate.vatValidationRule()(pair)
                        ?.let { Validateable.Invalid(pair, it) }
                        ?: Validateable.Valid(pair)
                }
            )
        is ExternalMsg.UpdateExpense.Value.VatRate ->
            ticket.copy(
                vatRate = value.value,
                vat = when (value.value) {
                    // Untaxed and undefined rates reset vat to ("0", 0.0) and check it with
                    // numberRequiredRule, the same rule vatValidationRule gives these rates.
                    ExpenseScannerTicketResponse.VatRate.NOT_TAXED,
                    ExpenseScannerTicketResponse.VatRate.UNDEFINED ->
                        ("0" to 0.toFloat()).let { pair ->
                            ValidationError.numberRequiredRule(pair)
                                ?.let { Validateable.Invalid(pair, it) }
                                ?: Validateable.Valid(pair)
                        }
                    // Taxed rates keep the current vat text and number but check them again under
                    // the new rate's rule. For example, a vat of ("0", 0.0) that was Valid under
                    // NOT_TAXED is checked with numberNotZeroRule after a switch to VAT_20, while
                    // VAT_0 uses numberRequiredRule.
                    ExpenseScannerTicketResponse.VatRate.VAT_10,
                    ExpenseScannerTicketResponse.VatRate.VAT_10_110,
                    ExpenseScannerTicketResponse.VatRate.VAT_20,
                    ExpenseScannerTicketResponse.VatRate.VAT_20_120,
                    ExpenseScannerTicketResponse.VatRate.VAT_0 ->
                        ticket.vat.value.let { current ->
                            value.value.vatValidationRule()(current)
                                ?.let { Validateable.Invalid(current, it) }
                                ?: Validateable.Valid(current)
                        }
                }
            )
        is ExternalMsg.UpdateExpense.Value.Date ->
            ticket.copy(
                date = value.value
            )
    }

/**
 * Prepayment edits are not validated. An Amount is parsed with toAmount, so "1.2.3" fails to parse
 * after filtering and becomes 0.0. A Type value is written to the method field.
 */
private fun updated(prepayment: ExpenseReportPartResponse.Data.Prepayment, value: ExternalMsg.UpdatePrepayment.Value) =
    when (value) {
        is ExternalMsg.UpdatePrepayment.Value.Amount ->
            prepayment.copy(amount = value.value.toAmount())
        is ExternalMsg.UpdatePrepayment.Value.Type ->
            prepayment.copy(method = value.value)
    }

// Only the digits and the decimal point of the input are kept
private fun String.toAmount(): Float =
    filter { it.isDigit() || it == '.' }.toFloatOrNull() ?: 0.toFloat()

/**
 * Maps the UI resolution one-to-one onto the network resolution used in
 * ExpenseReportApproveResolutionBody. The when is used as an expression, so a new UI value will
 * not compile until it is mapped here.
 */
private fun ExternalMsg.Approval.Resolution.convertToApproveResolution() = when (this) {
    ExternalMsg.Approval.Resolution.APPROVED -> ExpenseReportApprovePartResponse.Resolution.APPROVED
    ExternalMsg.Approval.Resolution.DECLINED -> ExpenseReportApprovePartResponse.Resolution.DECLINED
}

/**
 * Chooses the vat check by rate. It is used when a ticket is converted or created, and when its
 * vat or vatRate is edited.
 */
private fun ExpenseScannerTicketResponse.VatRate.vatValidationRule(): (Pair<String, Float>) -> ValidationError? = when(this) {
    // These four taxed rates share numberNotZeroRule, so their vat is checked by a different rule
    // from the zero, untaxed and undefined rates.
    ExpenseScannerTicketResponse.VatRate.VAT_20,
    ExpenseScannerTicketResponse.VatRate.VAT_10,
    ExpenseScannerTicketResponse.VatRate.VAT_20_120,
    ExpenseScannerTicketResponse.VatRate.VAT_10_110 -> ValidationError.numberNotZeroRule
    // VAT_0, untaxed and undefined rates use numberRequiredRule, which is also the rule the
    // VatRate edit applies when it resets vat to zero.
    ExpenseScannerTicketResponse.VatRate.VAT_0,
    ExpenseScannerTicketResponse.VatRate.NOT_TAXED,
    ExpenseScannerTicketResponse.VatRate.UNDEFINED -> ValidationError.numberRequiredRule
}
// endregion
