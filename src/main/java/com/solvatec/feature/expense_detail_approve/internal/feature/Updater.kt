/*
 * Handles the approval screen's external messages as a pure update, where each message yields a
 * new State plus a set of Effects. Comment edits and approver toggles only change State. Close and
 * Send leave State as it is and emit an output event instead. On Send, the current approvers,
 * selections and comment are folded into an ExpenseReportApproveBody by
 * convertToExpenseReportApproveBody, and the body's shape follows the approvers variant.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproversForSchemeResponse.Step.Condition
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers

import io.github.quarito.keemun.core.Update

import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.now

internal val externalUpdater = Update<State, ExternalMsg, Effect> { msg, state ->
  when(msg) {
    is ExternalMsg.ChangeComment -> state.copy(comment = msg.value) to emptySet()
    // Closing is not done here; the owner of the screen receives OutputEvent.Close and acts on it.
    ExternalMsg.Close -> state to setOf<Effect>(Effect.SendOutputEvent(OutputEvent.Close))
    // The body is built from a snapshot of the current State, and eventDate is left to the
    // converter's date default.
    ExternalMsg.Send -> state to setOf<Effect>(Effect.SendOutputEvent(OutputEvent.SendToApprove(
      convertToExpenseReportApproveBody(
        approvers = state.approvers,
        selectableApprovers = state.selectedApprovers,
        reportId = Long.MIN_VALUE,
        comment = state.comment,
        email = "",
      )
    )))
    is ExternalMsg.ChangeSelectableApprover -> state.copy(
      selectedApprovers = state.selectedApprovers
        .let { approvers ->
          when (msg.value in approvers) {
            // This is a toggle, so a second tap on the same value undoes the first. A value is
            // only added when absent, so the list holds no duplicates. List minus removes the
            // single matching element.
            true -> approvers - msg.value
            else -> approvers + msg.value
          }
        }
    ) to emptySet()
  }
}

/**
 * Selections are matched by subtype. Only User entries affect the AuthorizingPerson body, and only
 * UserWithStep entries affect the ApprovalScheme body; entries of the other subtype are ignored.
 */
private fun convertToExpenseReportApproveBody(
  approvers: ExpenseReportApprovers,
  selectableApprovers: List<State.SelectedApprover>,
  reportId: Long,
  comment: String,
  email: String,
  date: LocalDateTime = LocalDateTime.now(),
): ExpenseReportApproveBody {
  // Example: approvers are A, B and C. A selection of [User(B.id)] gives usersEmails [B.email]. A
  // selection whose ids match none of them gives all three emails.
  return when (approvers) {
    is ExpenseReportApprovers.AuthorizingPerson -> {
      // Selected users that are known approvers; if none match, every approver is used
      selectableApprovers
        .filterIsInstance<State.SelectedApprover.User>()
        .mapNotNull { user -> approvers.approvers.firstOrNull { it.userId == user.id } }
        .takeIf { it.isNotEmpty() }
        .let { selectableUsers ->
          ExpenseReportApproveBody.AuthorizingPerson(
            usersEmails = (selectableUsers ?: approvers.approvers).map { it.email },
            expenseReportId = reportId,
            eventDate = date,
            email = email,
            message = comment,
          )
        }
    }
    is ExpenseReportApprovers.ApprovalScheme -> {
      // Steps keep the order of approvers.steps, and each carries its stepId so the condition can
      // be resolved per step.
      ExpenseReportApproveBody.ApprovalScheme(
        steps = approvers.steps.map { step ->
          ExpenseReportApproveBody.ApprovalScheme.Step(
            id = step.stepId,
            approversId = when (step.conditionOfApproval) {
              // For these two conditions, every approver of the step is sent, whatever the user
              // selected.
              Condition.ALL_APPROVERS,
              Condition.ONE_OF_APPROVERS_AND_SEND_ALL -> step.approvers.map { it.userId }
              // Only selections tagged with this step's id count. If none were chosen for the
              // step, its approversId list is sent empty.
              Condition.ONE_OF_APPROVERS_AND_SEND_SELECTED -> selectableApprovers
                .filterIsInstance<State.SelectedApprover.UserWithStep>()
                .filter { it.stepId == step.stepId }
                .map { it.id }
            },
          )
        },
        expenseReportId = reportId,
        eventDate = date,
        email = email,
        message = comment,
      )
    }
  }
}
