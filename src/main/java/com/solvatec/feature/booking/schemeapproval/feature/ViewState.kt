/*
 * Converts a SchemeApproveState into the SchemeApprovalViewState shown on the approval screen. The
 * transform picks a branch from which data is present and which load operation is set: a failed
 * load becomes Empty or a titled Failure, a preparing one becomes Loading, and present data is
 * rendered. A scheme that allows skipping approval yields a price-only Approval state. Otherwise
 * the scheme's steps (or its pre-steps, when a bid is invalid and there are no steps) or the flat
 * user list become Loaded steps. selectedApproversIds drives each approver's checked state,
 * per-step warnings, the overall completed flag and the comment placeholder count.
 */
package com.solvatec.feature.booking.schemeapproval.feature

import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse.PreStep
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse.Step
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse.StepCondition.ALL_APPROVERS
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse.StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_ALL
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse.StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalUser
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.getStringResId
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.feature.booking.R as BookingR
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState.Loaded
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState.Loaded.Approver
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveState.ApproverId

import io.github.quarito.keemun.core.StateTransform

import com.solvatec.feature.booking.list.feature.getPriceWithCertificates
import stg.presentation.business.Checkable.Checked
import stg.presentation.business.Checkable.Unchecked
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * Builds the StateTransform around the given ResourceManager, which every mapping below uses to
 * resolve its strings and plurals.
 */
internal fun schemeApproveStateTransform(
    resourceManager: ResourceManager,
) = object : StateTransform<SchemeApproveState, SchemeApprovalViewState> {
    // Branch order matters: data already loaded while schemeOperation is null is rendered first. A
    // non-null schemeOperation then decides alone, and usersOperation is never consulted in that
    // case. For example, with schemeOperation null, no scheme, no users and usersOperation
    // Preparing, the result is Loading.
    override suspend fun invoke(state: SchemeApproveState): SchemeApprovalViewState {
        return when {
            state.schemeOperation == null && state.scheme != null -> toViewState(state, resourceManager)
            state.schemeOperation == null && state.users.isNotEmpty() -> toViewState(state, resourceManager)
            // The null branch exists only to keep the when exhaustive over the nullable type,
            // since the outer condition already excludes null.
            state.schemeOperation != null -> when(val operation = state.schemeOperation) {
                is Operation.Failure -> toViewState(operation.value, resourceManager)
                null, Operation.Preparing -> SchemeApprovalViewState.Loading
                is Operation.Success -> toViewState(state, resourceManager)
            }
            // Reached only when schemeOperation is null and neither a scheme nor any users are
            // present.
            state.usersOperation != null -> when(val operation = state.usersOperation) {
                is Operation.Failure -> toViewState(operation.value, resourceManager)
                null, Operation.Preparing -> SchemeApprovalViewState.Loading
                is Operation.Success -> toViewState(state, resourceManager)
            }
            else -> SchemeApprovalViewState.Empty
        }
    }
}

/**
 * Maps a load failure to a view state. NO_DATA is treated as an empty screen rather than an error.
 */
private fun toViewState(
    value: NetworkFailure,
    resourceManager: ResourceManager,
): SchemeApprovalViewState {
    // As an expression with no else, this when must name every NetworkFailure value, so adding a
    // value requires a branch here.
    return when (value) {
        NetworkFailure.NO_DATA -> SchemeApprovalViewState.Empty
        NetworkFailure.NO_CONNECTION -> SchemeApprovalViewState.Failure(
            title = resourceManager.string(R.string.no_connection_title),
            description = resourceManager.string(R.string.no_connection_description),
        )
        NetworkFailure.ERROR -> SchemeApprovalViewState.Failure(
            title = resourceManager.string(R.string.loading_failed_title),
            description = resourceManager.string(R.string.loading_failed_description),
        )
    }
}

/**
 * Priority is a skippable scheme, then any other scheme, then a non-empty user list, and otherwise
 * Empty.
 */
private fun toViewState(
    state: SchemeApproveState,
    resourceManager: ResourceManager,
): SchemeApprovalViewState {
    val scheme = state.scheme
    return when {
        scheme != null && scheme.canSkipApproval -> {
            // Without a booking, the price is computed from an empty item list and a total of 0.0,
            // not skipped.
            val items = state.booking?.items ?: emptyList()
            // getPriceWithCertificates combines the items, the free-flight-certificate flag, the
            // certificate price and the booking total. The result is then formatted as currency.
            val totalPrice = CurrencyReadable(
                value = getPriceWithCertificates(
                    items = items,
                    isFreeFLightCertificate = state.isFreeFlightCertificate,
                    flightCertificatePrice = state.flightCertificatePrice,
                    totalPrice = state.booking?.totalPrice ?: 0.0
                )
            )
            SchemeApprovalViewState.Approval(
                price = totalPrice.format(resourceManager),
            )
        }
        // A bid counts as invalid only when bidId is set and isBidValid is explicitly false. A
        // null isBidValid is treated as valid.
        scheme != null -> toSchemeViewState(
            response = scheme,
            resourceManager = resourceManager,
            selectedApproversIds = state.selectedApproversIds,
            isBidInvalidExists = state.bidId != null && state.isBidValid == false,
        )
        state.users.isNotEmpty() -> toUsersViewState(state.users, resourceManager, state.selectedApproversIds)
        else -> SchemeApprovalViewState.Empty
    }
}

/**
 * Pre-steps are used only for an invalid bid whose scheme has no steps. In every other case the
 * steps are rendered, even when that list is empty, which yields a Loaded with no steps, completed
 * true and a count of 0.
 */
private fun toSchemeViewState(
    response: TravelApprovalApproversResponse,
    resourceManager: ResourceManager,
    selectedApproversIds: List<ApproverId>,
    isBidInvalidExists: Boolean,
): Loaded = if (isBidInvalidExists) {
    if (response.steps.isNotEmpty()) {
        toStepViewState(response.steps, resourceManager, selectedApproversIds)
    } else {
        toPreStepViewState(response.preSteps, resourceManager, selectedApproversIds)
    }
} else {
    toStepViewState(response.steps, resourceManager, selectedApproversIds)
}

/**
 * Holds the same logic as toStepViewState, but for PreStep. A change to how steps are rendered
 * must be made in both functions.
 */
private fun toPreStepViewState(
    steps: List<PreStep>,
    resourceManager: ResourceManager,
    selectedApproversIds: List<ApproverId>,
): Loaded {
    // index is the 1-based step number used in the caption and in the warning text.
    val viewStates = steps.mapIndexed { i, step ->
        val index = i + 1
        // The "step N" caption appears only when there is more than one step. A single step gets
        // an empty subtitle.
        val caption = if (steps.size > 1) resourceManager.string(BookingR.string.sw_booking_scheme_approve_step, index) else ""
        // The first step and later steps use different wording. For example, with steps
        // [ALL_APPROVERS with 2 approvers, ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED], step 1 gets
        // the "received" plural for 2 and step 2 gets the "select approver after" text.
        val title = when {
            i == 0 && step.stepCondition == ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED ->
                resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_approver)
            i == 0 ->
                resourceManager.quantityString(BookingR.plurals.sw_booking_scheme_approve_received, step.approvers.size)
            step.stepCondition == ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED ->
                resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_approver_after)
            else ->
                resourceManager.quantityString(BookingR.plurals.sw_booking_scheme_approve_received_after, step.approvers.size)
        }
        // The id pairs the step id with the user id, so the same user appearing in two steps is
        // selected independently in each.
        val approvers = step.approvers.map { approver ->
            val approverId = ApproverId.Schema(stepId = step.id, userId = approver.userId)
            // Checked and Unchecked wrap identical Approver data. Missing name parts are replaced
            // by empty strings before the short name is formatted.
            if (approverId in selectedApproversIds) {
                Checked(
                    Approver(
                        approverId = approverId,
                        id = approver.employeeId,
                        fio = EmployeeReadable(approver.lastName ?: "", approver.firstName ?: "", approver.middleName ?: "").shortFormat(),
                        email = approver.email,
                    )
                )
            } else {
                Unchecked(
                    Approver(
                        approverId = approverId,
                        id = approver.employeeId,
                        fio = EmployeeReadable(approver.lastName ?: "", approver.firstName ?: "", approver.middleName ?: "").shortFormat(),
                        email = approver.email,
                    )
                )
            }
        }
        // The footer text comes from the resource tied to the step's condition.
        val footer = resourceManager.string(step.stepCondition.getStringResId())
        // Accent flag of the footer and the warning shown when no approver is selected
        val footerWarning = when (step.stepCondition) {
            // These conditions need no choice from the user, so the step is always complete and
            // has no warning.
            ALL_APPROVERS,
            ONE_OF_ALL_APPROVERS_AND_SEND_ALL,
            -> true to ""
            ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED -> {
                // A send-selected step counts as complete as soon as at least one of its approvers
                // is selected.
                val selected = step.approvers.any { approver ->
                    ApproverId.Schema(stepId = step.id, userId = approver.userId) in selectedApproversIds
                }
                // The warning names the step number only when there are several steps. For
                // example, the third of three steps with nothing selected gets the step warning
                // formatted with 3.
                selected to if (!selected) {
                    if (steps.size > 1) {
                        resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_step_warning, index)
                    } else {
                        resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_warning)
                    }
                } else {
                    ""
                }
            }
        }
        Loaded.ApproveStep(
            subtitle = caption,
            title = title,
            approvers = approvers,
            information = footer,
            type = step.stepCondition,
            completed = footerWarning,
        )
    }
    // Approval is enabled when every send-selected step has at least one selection. Steps with
    // other conditions are ignored, so a scheme with no send-selected steps, or no steps at all,
    // is always enabled.
    val approveEnabled = steps
        .filter { it.stepCondition == ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED }
        .all { step ->
            step.approvers.any { approver ->
                ApproverId.Schema(stepId = step.id, userId = approver.userId) in selectedApproversIds
            }
        }
    // Counts the approvers who will receive the request: every approver of an all-recipient step,
    // and only the selected approvers of a send-selected step. For example, an ALL_APPROVERS step
    // with 3 approvers plus a send-selected step with 1 of 4 selected gives 4.
    val count = steps.sumOf {
        when (it.stepCondition) {
            ALL_APPROVERS,
            ONE_OF_ALL_APPROVERS_AND_SEND_ALL,
            -> it.approvers.size
            ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED -> it.approvers.count { approver ->
                ApproverId.Schema(stepId = it.id, userId = approver.userId) in selectedApproversIds
            }
        }
    }
    // count sets the plural form of the comment placeholder text.
    return Loaded(
        steps = viewStates,
        completed = approveEnabled,
        commentHolder = resourceManager.quantityString(BookingR.plurals.sw_booking_scheme_approve_write_comment, count),
    )
}

/**
 * Renders scheme Step entries with the same rules as toPreStepViewState, keyed the same way by
 * step id and user id.
 */
private fun toStepViewState(
    steps: List<Step>,
    resourceManager: ResourceManager,
    selectedApproversIds: List<ApproverId>,
): Loaded {
    val viewStates = steps.mapIndexed { i, step ->
        val index = i + 1
        // The caption and the title follow the same first-step and later-step rules as for
        // pre-steps.
        val caption = if (steps.size > 1) resourceManager.string(BookingR.string.sw_booking_scheme_approve_step, index) else ""
        val title = when {
            i == 0 && step.stepCondition == ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED ->
                resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_approver)
            i == 0 ->
                resourceManager.quantityString(BookingR.plurals.sw_booking_scheme_approve_received, step.approvers.size)
            step.stepCondition == ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED ->
                resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_approver_after)
            else ->
                resourceManager.quantityString(BookingR.plurals.sw_booking_scheme_approve_received_after, step.approvers.size)
        }
        val approvers = step.approvers.map { approver ->
            val approverId = ApproverId.Schema(stepId = step.id, userId = approver.userId)
            if (approverId in selectedApproversIds) {
                Checked(
                    Approver(
                        approverId = approverId,
                        id = approver.employeeId,
                        fio = EmployeeReadable(approver.lastName ?: "", approver.firstName ?: "", approver.middleName ?: "").shortFormat(),
                        email = approver.email,
                    )
                )
            } else {
                Unchecked(
                    Approver(
                        approverId = approverId,
                        id = approver.employeeId,
                        fio = EmployeeReadable(approver.lastName ?: "", approver.firstName ?: "", approver.middleName ?: "").shortFormat(),
                        email = approver.email,
                    )
                )
            }
        }
        // The footer text here is also taken from the resource tied to the step condition.
        val footer = resourceManager.string(step.stepCondition.getStringResId())
        // Accent flag of the footer and the warning shown when no approver is selected
        val footerWarning = when (step.stepCondition) {
            ALL_APPROVERS,
            ONE_OF_ALL_APPROVERS_AND_SEND_ALL,
            -> true to ""
            ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED -> {
                val selected = step.approvers.any { approver ->
                    ApproverId.Schema(stepId = step.id, userId = approver.userId) in selectedApproversIds
                }
                selected to if (!selected) {
                    if (steps.size > 1) {
                        resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_step_warning, index)
                    } else {
                        resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_warning)
                    }
                } else {
                    ""
                }
            }
        }
        Loaded.ApproveStep(
            subtitle = caption,
            title = title,
            approvers = approvers,
            information = footer,
            type = step.stepCondition,
            completed = footerWarning,
        )
    }
    // An empty steps list gives true here, because all on an empty list is true.
    val approveEnabled = steps
        .filter { it.stepCondition == ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED }
        .all { step ->
            step.approvers.any { approver ->
                ApproverId.Schema(stepId = step.id, userId = approver.userId) in selectedApproversIds
            }
        }
    // The sum is 0 when there are no steps or when nothing is selected in send-selected-only
    // schemes.
    val count = steps.sumOf {
        when (it.stepCondition) {
            ALL_APPROVERS,
            ONE_OF_ALL_APPROVERS_AND_SEND_ALL,
            -> it.approvers.size
            ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED -> it.approvers.count { approver ->
                ApproverId.Schema(stepId = it.id, userId = approver.userId) in selectedApproversIds
            }
        }
    }
    return Loaded(
        steps = viewStates,
        completed = approveEnabled,
        commentHolder = resourceManager.quantityString(BookingR.plurals.sw_booking_scheme_approve_write_comment, count),
    )
}

/**
 * Renders the flat user list, with no scheme, as a single unnamed step. The ids are
 * ApproverId.User, so they never match scheme selections.
 */
private fun toUsersViewState(
    users: List<TravelApprovalUser>,
    resourceManager: ResourceManager,
    selectedApproversIds: List<ApproverId>,
): Loaded {
    // Several users call for a choice. A single user (the caller guarantees the list is not empty)
    // gets the "received" plural for quantity 1.
    val title = if (users.size > 1) {
        resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_approver)
    } else {
        resourceManager.quantityString(BookingR.plurals.sw_booking_scheme_approve_received, 1)
    }
    // Unlike scheme approvers, the user name parts are passed to EmployeeReadable without any
    // empty-string fallback.
    val approvers = users.map { approver ->
        val approverId = ApproverId.User(userId = approver.userId)
        if (approverId in selectedApproversIds) {
            Checked(
                Approver(
                    approverId = approverId,
                    id = approver.employeeId,
                    fio = EmployeeReadable(approver.lastName, approver.firstName, approver.middleName).shortFormat(),
                    email = approver.email,
                )
            )
        } else {
            Unchecked(
                Approver(
                    approverId = approverId,
                    id = approver.employeeId,
                    fio = EmployeeReadable(approver.lastName, approver.firstName, approver.middleName).shortFormat(),
                    email = approver.email,
                )
            )
        }
    }
    // The footer explaining selection is shown only when there is more than one user to choose
    // from.
    val footer =
        if (users.size > 1) resourceManager.string(BookingR.string.sw_booking_step_condition_all_selected_approver) else ""
    // A step condition is synthesized from the size of the list: one user behaves like an
    // all-approvers step, and several users like a send-selected step.
    val stepCondition =
        if (users.size == 1) ALL_APPROVERS else ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED
    // The warning appears only when there are several users and none of them is selected. The
    // warning string is formatted with the argument 1.
    val footerWarning = if (
        users.size > 1 && users.none { user -> ApproverId.User(userId = user.userId) in selectedApproversIds }
    ) {
        false to resourceManager.string(BookingR.string.sw_booking_scheme_approve_select_warning, 1)
    } else {
        true to ""
    }
    // The screen is complete for a single user, or once any user is selected. The comment
    // placeholder always uses quantity 1, because only one approver receives the request.
    return Loaded(
        steps = listOf(
            Loaded.ApproveStep(
                subtitle = "",
                title = title,
                approvers = approvers,
                information = footer,
                type = stepCondition,
                completed = footerWarning,
            )
        ),
        completed = users.size <= 1 ||
            users.any { user -> ApproverId.User(userId = user.userId) in selectedApproversIds },
        commentHolder = resourceManager.quantityString(BookingR.plurals.sw_booking_scheme_approve_write_comment, 1),
    )
}
