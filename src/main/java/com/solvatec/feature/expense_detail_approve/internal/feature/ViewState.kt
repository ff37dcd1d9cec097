/*
 * Maps the approval screen's State to the ViewState the UI renders: a send-availability flag, the
 * approver content and the comment. The approvers variant decides the layout. AuthorizingPerson
 * becomes one Flat list, and ApprovalScheme becomes numbered Steps. Approvers the user must choose
 * are wrapped as Checkable DisplayElements. Each element is the exact SelectedApprover value the
 * updater toggles, so checked state is recomputed from State.selectedApprovers on each rebuild
 * rather than held in the view. Names come from employeeFullReadableFormat and texts from the
 * ResourceManager.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproverPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproversForSchemeResponse
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.core.presentation.formatters.employeeFullReadableFormat
import com.solvatec.feature.expense_detail_approve.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.resource.ResourceManager

internal data class ViewState(
  val isSendReportAvailable: Boolean,
  val content: Content,
  val comment: String,
) {
  data class Approver(
    val fullName: String,
    val email: String,
  )

  /**
   * Strong is a fixed approver shown without a choice. Selectable carries its check state and the
   * SelectedApprover value to send back when tapped.
   */
  sealed class Element {
    data class Strong(
      val approver: Approver,
    ) : Element()

    data class Selectable(
      val approver: Checkable<DisplayElement<Approver, State.SelectedApprover>>,
    ) : Element()
  }

  sealed class Content {
    data class Flat(
      val description: String,
      val approvers: List<Element>,
    ) : Content()

    data class Steps(
      val steps: List<Step>,
    ) : Content() {
      data class Step(
        val title: String,
        val description: String,
        val approvers: List<Element>,
      ) {
      }
    }
  }
}

internal fun stateTransform(
    resourceManager: ResourceManager,
): StateTransform<State, ViewState> = object : StateTransform<State, ViewState> {
    // The whole ViewState is rebuilt from State on every call. Both isSendReportAvailable and content
    // branch on the same approvers type.
    override suspend fun invoke(state: State): ViewState = ViewState(
        isSendReportAvailable = when (val approvers = state.approvers) {
            is ExpenseReportApprovers.AuthorizingPerson -> {
                // A single approver allows sending with nothing selected, and the updater then
                // sends that approver's email. Any entry in selectedApprovers counts here,
                // whatever its subtype. Example: with approvers [A, B], an empty selection gives
                // false and [User(B.id)] gives true. With zero approvers, a selection is required.
                approvers.approvers.size == 1
                        || state.selectedApprovers.isNotEmpty()
            }

            // Every step that requires a selection must have at least one approver selected for it
            is ExpenseReportApprovers.ApprovalScheme -> {
                // If no step has ONE_OF_APPROVERS_AND_SEND_SELECTED, the filtered list is empty
                // and all returns true, so a scheme of fixed steps can be sent at once. Example:
                // with step 10 set to SEND_SELECTED and step 20 set to ALL_APPROVERS, the
                // selection [UserWithStep(x, 10)] gives true and an empty selection gives false.
                approvers.steps.filter {
                    it.conditionOfApproval == ExpenseReportApproversForSchemeResponse.Step.Condition.ONE_OF_APPROVERS_AND_SEND_SELECTED
                }.all { step ->
                    state.selectedApprovers.filterIsInstance<State.SelectedApprover.UserWithStep>()
                        .let { it.isNotEmpty() && it.any { it.stepId == step.stepId } }
                }
            }
        },
        content = when (val approvers = state.approvers) {
            is ExpenseReportApprovers.AuthorizingPerson ->
                approvers.convertToContent(resourceManager, state.selectedApprovers)

            is ExpenseReportApprovers.ApprovalScheme ->
                approvers.convertToContent(resourceManager, state.selectedApprovers)
        },
        comment = state.comment,
    )
}

private fun ExpenseReportApprovers.AuthorizingPerson.convertToContent(
    resourceManager: ResourceManager,
    selectedApprovers: List<State.SelectedApprover>,
): ViewState.Content.Flat =
    ViewState.Content.Flat(
        description = resourceManager.string(
            when {
                // Only more than one approver switches the title, so zero and one approver both
                // use the single title.
                approvers.size > 1 -> R.string.expense_detail_approve_flat_list_multiline_title
                else -> R.string.expense_detail_approve_flat_list_single_title
            }
        ),
        approvers = when {
            // This must agree with the size check in isSendReportAvailable. One approver is shown without
            // a checkbox, and an empty list gives no elements.
            approvers.size == 1 -> approvers.map { ViewState.Element.Strong(approver = it.convertToApprover()) }
            // The check state is recomputed for each item by matching its userId against User
            // selections. Both branches build the same User(item.userId) element, so a tap toggles
            // the value that the updater later matches against approvers.
            approvers.size >= 2 -> approvers.map { item ->
                val value = item.convertToApprover()
                ViewState.Element.Selectable(
                    approver = when {
                        selectedApprovers.filterIsInstance<State.SelectedApprover.User>().any { it.id == item.userId }
                        -> Checkable.Checked(value = DisplayElement(
                            display = value, element = State.SelectedApprover.User(item.userId)
                        ))

                        else -> Checkable.Unchecked(value = DisplayElement(
                            display = value, element = State.SelectedApprover.User(item.userId)
                        ))
                    }
                )
            }

            else -> emptyList()
        },
    )

/**
 * Steps are shown in list order, and their titles are numbered index + 1, so the first step is
 * shown as 1.
 */
private fun ExpenseReportApprovers.ApprovalScheme.convertToContent(
    resourceManager: ResourceManager,
    selectedApprovers: List<State.SelectedApprover>,
): ViewState.Content.Steps =
    ViewState.Content.Steps(
        steps = steps.mapIndexed { index, item ->
            ViewState.Content.Steps.Step(
                title = resourceManager.string(R.string.expense_detail_approve_step_title, index + 1),
                description = resourceManager.string(
                    when (item.conditionOfApproval) {
                        // Fixed and selectable steps each use a "first" string for index 0 and an
                        // "other" string for every later step.
                        ExpenseReportApproversForSchemeResponse.Step.Condition.ALL_APPROVERS,
                        ExpenseReportApproversForSchemeResponse.Step.Condition.ONE_OF_APPROVERS_AND_SEND_ALL ->
                            if (index == 0) R.string.expense_detail_approve_step_list_static_first_title
                            else R.string.expense_detail_approve_step_list_static_other_title

                        ExpenseReportApproversForSchemeResponse.Step.Condition.ONE_OF_APPROVERS_AND_SEND_SELECTED ->
                            if (index == 0) R.string.expense_detail_approve_step_list_selected_first_title
                            else R.string.expense_detail_approve_step_list_selected_other_title
                    }
                ),
                approvers = when (item.conditionOfApproval) {
                    ExpenseReportApproversForSchemeResponse.Step.Condition.ALL_APPROVERS,
                    ExpenseReportApproversForSchemeResponse.Step.Condition.ONE_OF_APPROVERS_AND_SEND_ALL ->
                        item.approvers.map { approver ->
                            ViewState.Element.Strong(approver = approver.convertToApprover())
                        }

                    ExpenseReportApproversForSchemeResponse.Step.Condition.ONE_OF_APPROVERS_AND_SEND_SELECTED ->
                        item.approvers.map { approver ->
                            val value = approver.convertToApprover()
                            ViewState.Element.Selectable(
                                approver = when {
                                    // A selection counts only for the step it was made in. The
                                    // same user in two SEND_SELECTED steps has two distinct
                                    // UserWithStep values, so checking the user in one step leaves
                                    // the other step unchecked.
                                    selectedApprovers
                                        .filterIsInstance<State.SelectedApprover.UserWithStep>()
                                        .any { it.id == approver.userId && it.stepId == item.stepId } -> {

                                        Checkable.Checked(
                                            value = DisplayElement(
                                                display = value,
                                                element = State.SelectedApprover.UserWithStep(
                                                    id = approver.userId, stepId = item.stepId
                                                )
                                            )
                                        )
                                    }

                                    else -> Checkable.Unchecked(
                                        value = DisplayElement(
                                            display = value,
                                            element = State.SelectedApprover.UserWithStep(
                                                id = approver.userId, stepId = item.stepId
                                            )
                                        )
                                    )
                                }
                            )
                        }
                },
            )
        },
    )

/**
 * lastName, firstName and middleName go to the formatter's surname, name and patronymic
 * parameters. The email is passed through unchanged.
 */
private fun ExpenseReportApproverPartResponse.convertToApprover(): ViewState.Approver =
    ViewState.Approver(
        fullName = employeeFullReadableFormat(
            surname = this.lastName,
            name = this.firstName,
            patronymic = this.middleName,
        ),
        email = this.email,
    )
