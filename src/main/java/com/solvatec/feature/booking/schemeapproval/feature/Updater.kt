/*
 * Two Update reducers drive an approval screen: each takes a message and the current
 * SchemeApproveState and returns a new state paired with a set of effects for the runtime to
 * perform. internalUpdater folds fetch results and account info back into state. externalUpdater
 * handles user actions: it picks from the account's personal-trip right whether Refresh loads the
 * employee's approvers or the approval scheme, and it assembles the approve request on
 * SendToApprove. Refresh does nothing until UpdateAccountInfo has stored an account. The two
 * private list extensions turn scheme steps or pre-steps into per-step approver lists for that
 * request.
 */
package com.solvatec.feature.booking.schemeapproval.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse.Rights.BuyTripPersonal
import com.solvatec.core.network.specs.travelapproval.bodyes.TravelApprovalApproveBody
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse.StepCondition
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.booking.common.ApprovalAnalytics
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveState.ApproverId
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.now

internal val internalUpdater = Update<SchemeApproveState, SchemeApproveInternalMsg, SchemeApproveEffect> { msg, state ->
    when (msg) {
        is SchemeApproveInternalMsg.CompleteFetchScheme -> {
            // The operation is kept alongside the extracted scheme, so the screen can show the
            // fetch status while scheme holds only the successful payload.
            val operation = msg.value.toOperation()
            val scheme = operation.successOrNull()
            state.copy(schemeOperation = operation, scheme = scheme) to setOf()
        }
        is SchemeApproveInternalMsg.CompleteFetchUsersOfEmployee -> {
            // A Left leaves state untouched and emits FetchUsers as a fallback, so a failed
            // employee lookup is retried through the general users fetch, which answers with
            // CompleteFetchUsers.
            when (msg.value) {
                is Either.Left -> state to setOf(SchemeApproveEffect.FetchUsers)
                is Either.Right -> {
                    state.copy(usersOperation = msg.value.toOperation(), users = msg.value.right) to setOf()
                }
            }
        }
        is SchemeApproveInternalMsg.CompleteFetchUsers -> {
            val operation = msg.value.toOperation()
            // A non-success result yields an empty list, which SendToApprove then turns into no
            // recipient emails.
            val users = operation.successOrNull() ?: emptyList()
            state.copy(usersOperation = operation, users = users) to setOf()
        }

        // Clearing schemeOperation ends the Preparing status that SendToApprove set.
        SchemeApproveInternalMsg.CompletedApprove -> state.copy(schemeOperation = null) to emptySet()

        is SchemeApproveInternalMsg.UpdateAccountInfo -> {
            state.copy(account = msg.value.info) to setOf()
        }
    }
}

internal val externalUpdater = Update<SchemeApproveState, SchemeApproveExternalMsg, SchemeApproveEffect> { msg, state ->
    when (msg) {
        SchemeApproveExternalMsg.Close -> state to setOf(SchemeApproveEffect.Close)
        is SchemeApproveExternalMsg.SelectApprover -> {
            state.copy(
                selectedApproversIds = if (state.selectedApproversIds.contains(msg.approverId)) {
                    state.selectedApproversIds.minus(msg.approverId)
                } else {
                    state.selectedApproversIds.plus(msg.approverId)
                }
            ) to emptySet()
        }

        SchemeApproveExternalMsg.Refresh -> {
            // A missing account or missing rights falls back to UNDEFINED, which reaches the else
            // branch and leaves state and effects unchanged.
            when (state.account?.rights?.buyTripPersonal ?: BuyTripPersonal.UNDEFINED) {
                // Reaching this branch or the TRAVEL_POLICY one means account and rights were both
                // non-null, because either being null maps to UNDEFINED. Both rights fetch the
                // employee's approvers in the same way.
                BuyTripPersonal.ONLY_AFTER_APPROVE -> {
                    state.copy(usersOperation = Operation.Preparing) to
                            setOf(SchemeApproveEffect.FetchUsersOfEmployee(employeeId = state.account!!.rights!!.employeeId))
                }
                BuyTripPersonal.TRAVEL_POLICY -> {
                    state.copy(usersOperation = Operation.Preparing) to
                            setOf(SchemeApproveEffect.FetchUsersOfEmployee(employeeId = state.account!!.rights!!.employeeId))
                }
                BuyTripPersonal.APPROVAL_SCHEME -> {
                    // With a bidId the scheme is fetched for that bid; without one it is fetched
                    // by cart only.
                    when (val bidId = state.bidId) {
                        null -> state.copy(schemeOperation = Operation.Preparing) to
                                setOf(SchemeApproveEffect.FetchScheme(cartId = state.cartId))
                        else -> state.copy(schemeOperation = Operation.Preparing) to
                                setOf(SchemeApproveEffect.FetchSchemeWithBid(
                                    cartId = state.cartId,
                                    bidId = bidId,
                                ))
                    }
                }
                else -> {
                    state to emptySet()
                }
            }
        }

        is SchemeApproveExternalMsg.Comment -> {
            state.copy(comment = msg.value) to emptySet()
        }
        SchemeApproveExternalMsg.SendToApprove -> {
            // This analytics effect goes out with every send path, but only when an account
            // exists. With a null account the message produces no effects at all.
            val analyticsEffects = setOf<SchemeApproveEffect>(
                SchemeApproveEffect.SendAnalytics(ApprovalAnalytics.Steps.RejectCommentAdded(state.cartId))
            )
            when (val account = state.account) {
                null -> state to emptySet()
                else -> {
                    // A single user gets the request directly, otherwise only the selected approvers do
                    val emails = when {
                        // For example, users [A] gives [A's email] whatever is selected. Users [A,
                        // B, C] with a selection whose userId matches B gives [B's email]. No
                        // users gives an empty list.
                        state.users.isEmpty() -> emptyList()
                        state.users.size == 1 -> {
                            val user = state.users.single()
                            listOf(user.email)
                        }
                        else -> state.users.filter { user -> state.selectedApproversIds.any { it.userId == user.userId } }
                            .map { it.email }
                    }
                    val body = TravelApprovalApproveBody(
                        users = emails,
                        message = TravelApprovalApproveBody.Message(
                            name = account.userName,
                            email = account.email,
                            date = LocalDate.now(),
                            comment = state.comment,
                            employeeId = account.rights.employeeId,
                        ),
                        cartId = state.cartId,
                        stepsSettings = if (state.scheme != null && state.bidId != null && state.isBidValid == false) {
                            // When a bid exists and is flagged invalid, steps are used if there
                            // are any and pre-steps otherwise. For any other loaded scheme only
                            // steps are used, even when that list is empty.
                            if (state.scheme.steps.isNotEmpty()) {
                                state.scheme.steps.toStepsViewState(state.selectedApproversIds)
                            } else {
                                state.scheme.preSteps.toPreStepsViewState(state.selectedApproversIds)
                            }
                        } else if (state.scheme != null) {
                            state.scheme.steps.toStepsViewState(state.selectedApproversIds)
                        } else {
                            // With no scheme loaded, the request carries no step settings.
                            emptyList()
                        },
                        approveType = TravelApprovalApproveBody.ApproveType.Default,
                    )
                    val bidId = state.bidId
                    when {
                        // The effect is chosen in this order: non-empty steps send SendToApprove;
                        // otherwise non-empty pre-steps with a bidId send SendToApproveRequest for
                        // that bid; anything else falls back to SendToApprove. This choice does
                        // not look at isBidValid.
                        state.scheme?.steps?.isNotEmpty() == true ->
                            state.copy(schemeOperation = Operation.Preparing) to
                                    analyticsEffects + setOf(SchemeApproveEffect.SendToApprove(state.cartId, body))
                        state.scheme?.preSteps?.isNotEmpty() == true && bidId != null ->
                            state.copy(schemeOperation = Operation.Preparing) to
                                    analyticsEffects + setOf(SchemeApproveEffect.SendToApproveRequest(state.cartId, bidId, body))
                        else ->
                            state.copy(schemeOperation = Operation.Preparing) to
                                    analyticsEffects + setOf(SchemeApproveEffect.SendToApprove(state.cartId, body))
                    }
                }
            }
        }

        SchemeApproveExternalMsg.SendToPay -> {
            // State is unchanged; payment is started through an output event, wrapped by
            // auto-approve pay analytics and comment analytics.
            state to setOfNotNull(
                SchemeApproveEffect.SendAnalytics(ApprovalAnalytics.AutoApprove.Pay(state.cartId)),
                SchemeApproveEffect.SendOutputEvent(SchemeApproveOutputEvent.StartPayment),
                SchemeApproveEffect.SendAnalytics(ApprovalAnalytics.Steps.RejectCommentAdded(state.cartId)),
            )
        }

        SchemeApproveExternalMsg.OpenCartAnnulation -> {
            // When booking or its items are null, the set is empty and nothing opens.
            state to setOfNotNull(state.booking?.items?.let { items ->
                SchemeApproveEffect.OpenCartAnnulation(items = items)
            })
        }

        // This and the next two messages only report analytics for the cart and leave state
        // unchanged.
        SchemeApproveExternalMsg.Opened -> {
            state to setOf(
                SchemeApproveEffect.SendAnalytics(ApprovalAnalytics.Steps.Opened(state.cartId))
            )
        }
        SchemeApproveExternalMsg.AutoApprove -> {
            state to setOf(
                SchemeApproveEffect.SendAnalytics(ApprovalAnalytics.AutoApprove.Opened(state.cartId))
            )
        }
        SchemeApproveExternalMsg.CloseAutoApprove -> {
            state to setOf(
                SchemeApproveEffect.SendAnalytics(ApprovalAnalytics.AutoApprove.Back(state.cartId))
            )
        }
    }
}

/**
 * Builds one StepSetting per step, in input order. ALL_APPROVERS and
 * ONE_OF_ALL_APPROVERS_AND_SEND_ALL send every approver of the step.
 * ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED keeps only the users whose ApproverId.Schema(step.id,
 * userId) is in the selection. For example, step 7 with users u1 and u2, where only Schema(7, u2)
 * is selected, yields approvers [u2]. A step with nothing selected still yields a StepSetting,
 * with an empty list.
 */
private fun List<TravelApprovalApproversResponse.Step>.toStepsViewState(
    selectedApproversIds: List<ApproverId>,
): List<TravelApprovalApproveBody.StepSetting> = buildList {
    this@toStepsViewState.forEach { step ->
        add(
            TravelApprovalApproveBody.StepSetting(
                id = step.id,
                approvers = when (step.stepCondition) {
                    StepCondition.ALL_APPROVERS -> step.approvers.map { it.userId }
                    StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_ALL -> step.approvers.map { it.userId }
                    StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED -> step.approvers.map { it.userId }
                        .filter { selectedApproversIds.contains(ApproverId.Schema(step.id, it)) }
                }
            )
        )
    }
}

/**
 * Mirrors toStepsViewState for pre-steps, using the same three conditions and the same
 * Schema(step.id, userId) selection check. Selections are therefore matched by pre-step id.
 */
private fun List<TravelApprovalApproversResponse.PreStep>.toPreStepsViewState(
    selectedApproversIds: List<ApproverId>,
): List<TravelApprovalApproveBody.StepSetting> = buildList {
    this@toPreStepsViewState.forEach { step ->
        add(
            TravelApprovalApproveBody.StepSetting(
                id = step.id,
                approvers = when (step.stepCondition) {
                    StepCondition.ALL_APPROVERS -> step.approvers.map { it.userId }
                    StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_ALL -> step.approvers.map { it.userId }
                    StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED -> step.approvers.map { it.userId }
                        .filter { selectedApproversIds.contains(ApproverId.Schema(step.id, it)) }
                }
            )
        )
    }
}
