/*
 * Carries out each Effect of the expense detail feature and reports outcomes back as InternalMsg
 * through dispatch. It makes network calls, observes the settings store and a server feature flag,
 * logs analytics, shows in-app notifications, and bridges InputEvent and OutputEvent. Observing
 * effects collect a Flow, so they keep dispatching for as long as that flow emits. Create and
 * update effects dispatch a SendNotification message before the message that carries the network
 * result. The private helpers at the end rewrite approval bodies and convert a report response
 * into the request body that create and update send.
 */
package com.solvatec.feature.expense_detail.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi.InputEvent
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.Flow
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

/**
 * Every branch turns an effect into zero, one or more dispatched messages. Nothing is returned to
 * the caller. Network results are passed on as the whole Either, so failures reach the update
 * logic as messages and are not thrown.
 */
internal fun effectHandler(
    networkService: NetworkService,
    expenseSettingsStore: ExpenseSettingsStore,
    featureTogglingService: FeatureTogglingService,
    analyticsService: AnalyticsService,
    inAppNotificationService: InAppNotificationService,
    input: Flow<InputEvent>,
    output: (OutputEvent) -> Unit,
): EffectHandler<Effect, InternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        Effect.ObserveInputEvents -> {
            // collect suspends until the input flow completes, so this effect runs for the
            // lifetime of that flow. Each external event is mapped one-to-one onto an internal
            // message.
            input
                .collect { inputEvent ->
                    val msg = when (inputEvent) {
                        is InputEvent.ScannedTicket -> InternalMsg.ScannedTicket(inputEvent.value)
                        is InputEvent.SendToApprove -> InternalMsg.SendToApprove(inputEvent.value)
                        is InputEvent.ChangedAttachedFiles -> InternalMsg.ReplaceAttachedFiles(
                            inputEvent.value
                        )
                    }
                    dispatch(msg)
                }
        }

        is Effect.SendOutputEvent -> {
            // Calls the output callback directly and dispatches nothing back.
            output.invoke(effect.event)
        }

        Effect.FetchExpenseSettings -> {
            // Each emission from the store dispatches a fresh FetchExpenseSettings message, so
            // later settings changes also reach the state.
            expenseSettingsStore.observeSuccessOrDefault()
                .collect { expensesSettings -> dispatch(InternalMsg.FetchExpenseSettings(response = expensesSettings)) }
        }

        is Effect.SendAnalyticEvent -> {
            // Fire-and-forget: nothing is dispatched after logging.
            analyticsService.log(event = effect.event)
        }

        is Effect.FetchApprovers -> {
            // The account's rights decide which approvers endpoint is called, if any.
            when (effect.rights) {
                // With unlimited rights no request is made and no ApproversFetched message is
                // sent, so the approvers in state stay as they were.
                AccountResponse.Rights.CreateExpenseReports.UNLIMITED -> Unit
                AccountResponse.Rights.CreateExpenseReports.ONLY_AFTER_APPROVE -> {
                    // Only this branch takes the employee id from the effect itself. The scheme
                    // branch reads it from effect.report.
                    networkService.expense.approvers(employeeId = effect.employeeId)
                        .map { data -> ExpenseReportApprovers.AuthorizingPerson(approvers = data) }
                        .let { dispatch(InternalMsg.ApproversFetched(response = it)) }
                }

                AccountResponse.Rights.CreateExpenseReports.APPROVAL_SCHEME -> {
                    // The scheme request needs the trip of every report item. For example, items
                    // on trips 7, 7 and 9 send the list 7, 7, 9, and duplicates are kept.
                    networkService.expense.approversFowSchema(
                        employeeId = effect.report.employeeId, tripsId = effect.report.items.map {
                            it.tripId
                        })
                        .map { data ->
                            ExpenseReportApprovers.ApprovalScheme(steps = data.steps, stepsResolution = data.stepsResolution)
                        }
                        .let { dispatch(InternalMsg.ApproversFetched(response = it)) }
                }
            }
        }

        is Effect.FetchReport -> {
            // The Either from fetchReport is wrapped as it is, and success or failure is decided
            // in the update logic.
            networkService.expense
                .fetchReport(reportId = effect.reportId)
                .let { InternalMsg.CompletedFetchReport(response = it) }
                .let { dispatch(it) }
        }

        is Effect.SendApproveReport -> {
            // The edited report is saved first. approveReport runs only if that save returns
            // Right. A failed save skips approval and is dispatched as the Left.
            networkService.expense
                .update(body = effect.report.convertToExpenseReportBody())
                .flatMap { _ ->
                    networkService.expense.approveReport(approveId = effect.approvalId, body = effect.value)
                }.let { InternalMsg.CompletedApprovedReport(response = it) }
                .let { dispatch(it) }
        }

        is Effect.SendDeclinedReport -> {
            // Declining uses the same save-then-approveReport chain as approving, with
            // effect.value as the body. Only the dispatched message type differs.
            networkService.expense
                .update(body = effect.report.convertToExpenseReportBody())
                .flatMap { _ ->
                    networkService.expense.approveReport(approveId = effect.approvalId, body = effect.value)
                }.let { InternalMsg.CompletedDeclinedReport(response = it) }
                .let { dispatch(it) }
        }

        is Effect.Create -> {
            // The notification outcome follows the Either side: Left gives result false and Right
            // gives true. It is dispatched before ReportCreated, so the update logic sees it
            // first.
            networkService.expense
                .create(body = effect.value.convertToExpenseReportBody())
                .also { result ->
                    if (result is Either.Left) {
                        dispatch(
                            InternalMsg.SendNotification(
                                type = InternalMsg.SendNotification.Type.CREATE,
                                result = false,
                            )
                        )
                    } else {
                        dispatch(
                            InternalMsg.SendNotification(
                                type = InternalMsg.SendNotification.Type.CREATE,
                                result = true,
                            )
                        )
                    }
                }
                .let { InternalMsg.ReportCreated(it) }
                .let { dispatch(it) }
        }

        is Effect.CreateWithApprove -> {
            // The approval body needs the id and employee email of the new report, so it can only
            // be sent after create returns. A create failure skips sendReportToApprove and yields
            // a failed notification.
            networkService.expense
                .create(body = effect.value.convertToExpenseReportBody())
                .flatMap { response ->
                    networkService.expense.sendReportToApprove(
                        body = effect.approve
                            .updateId(response.id)
                            .updateEmail(response.data.employee.email)
                    )
                }.also { result ->
                    if (result is Either.Left) {
                        dispatch(
                            InternalMsg.SendNotification(
                                type = InternalMsg.SendNotification.Type.CREATE_WITH_APPROVE,
                                result = false,
                            )
                        )
                    } else {
                        dispatch(
                            InternalMsg.SendNotification(
                                type = InternalMsg.SendNotification.Type.CREATE_WITH_APPROVE,
                                result = true,
                            )
                        )
                    }
                }
                .let { InternalMsg.ReportCreated(it) }
                .let { dispatch(it) }
        }

        is Effect.UpdateWithApprove -> {
            // Same chain as CreateWithApprove, but it starts from update and uses the
            // UPDATE_WITH_APPROVE notification type. The result is still dispatched as
            // ReportCreated.
            networkService.expense
                .update(body = effect.value.convertToExpenseReportBody())
                .flatMap { response ->
                    networkService.expense.sendReportToApprove(
                        body = effect.approve
                            .updateId(response.id)
                            .updateEmail(response.data.employee.email)
                    )
                }.also { result ->
                    if (result is Either.Left) {
                        dispatch(
                            InternalMsg.SendNotification(
                                type = InternalMsg.SendNotification.Type.UPDATE_WITH_APPROVE,
                                result = false,
                            )
                        )
                    } else {
                        dispatch(
                            InternalMsg.SendNotification(
                                type = InternalMsg.SendNotification.Type.UPDATE_WITH_APPROVE,
                                result = true,
                            )
                        )
                    }
                }
                .let { InternalMsg.ReportCreated(it) }
                .let { dispatch(it) }
        }

        is Effect.Update -> {
            // There is no follow-up request here. The notification reflects only the update call,
            // and ReportUpdated carries its Either.
            networkService.expense
                .update(body = effect.value.convertToExpenseReportBody())
                .also { result ->
                    if (result is Either.Left) {
                        dispatch(
                            InternalMsg.SendNotification(
                                type = InternalMsg.SendNotification.Type.UPDATE,
                                result = false,
                            )
                        )
                    } else {
                        dispatch(
                            InternalMsg.SendNotification(
                                type = InternalMsg.SendNotification.Type.UPDATE,
                                result = true,
                            )
                        )
                    }
                }
                .let { InternalMsg.ReportUpdated(it) }
                .let { dispatch(it) }
        }

        is Effect.Remove -> {
            // The numeric report id is sent as a string. No notification is dispatched for
            // removal, only ReportRemoved with the raw result.
            networkService.expense
                .remove(reportId = effect.value.id.toString())
                .let(InternalMsg::ReportRemoved)
                .let { dispatch(it) }
        }

        Effect.ObserveFeatureFlags -> {
            // Keeps dispatching for every change of the scanner flag, so the scanner's
            // availability can switch while the screen is open.
            featureTogglingService.observeEnabled(feature = ServerFeatureToggles.expenseScannerAvailable)
                .collect { isEnabled -> dispatch(InternalMsg.ChangeFeatureFlags(isScannerAvailable = isEnabled)) }
        }

        is Effect.ShowInAppNotification -> {
            // The title id and type come straight from the effect. Nothing is dispatched
            // afterwards.
            InAppNotificationService.Message(
                titleId = effect.titleId,
                notificationType = effect.notificationType,
            ).let {
                inAppNotificationService.send(it)
            }
        }
    }
}

/**
 * The body type stays the same. Each branch returns a copy with only expenseReportId replaced, so
 * the effect's own body is not modified.
 */
private fun ExpenseReportApproveBody.updateId(newId: Long) = when (this) {
    is ExpenseReportApproveBody.ApprovalScheme -> copy(expenseReportId = newId)
    is ExpenseReportApproveBody.AuthorizingPerson -> copy(expenseReportId = newId)
}

/**
 * Works like updateId but replaces only email. The two helpers are chained, so the result has both
 * the new id and the employee email.
 */
private fun ExpenseReportApproveBody.updateEmail(newEmail: String) = when (this) {
    is ExpenseReportApproveBody.ApprovalScheme -> copy(email = newEmail)
    is ExpenseReportApproveBody.AuthorizingPerson -> copy(email = newEmail)
}

/**
 * The itemIds list is built from each item's tripItemId, not tripId, which is what the approval
 * scheme request uses. No items gives an empty list.
 */
private fun ExpenseReportPartResponse.convertToExpenseReportBody(): ExpenseReportBody = run {
    // All other fields are copied unchanged from the response, so the body re-sends the report as
    // it currently stands.
    ExpenseReportBody(
        id = id,
        name = name,
        status = status,
        checkInDate = checkInDate,
        checkOutDate = checkOutDate,
        companyId = companyId,
        employeeId = employeeId,
        data = data,
        itemIds = items.map { it.tripItemId },
        files = files,
    )
}
