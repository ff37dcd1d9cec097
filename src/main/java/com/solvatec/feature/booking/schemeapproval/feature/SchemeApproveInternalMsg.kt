/*
 * Wraps finished asynchronous work as messages that travel in the same SchemeApproveMsg stream as
 * external ones. Each fetch result is an Either of NetworkResponseFailure or the decoded payload,
 * so a handler must cover both branches.
 */
package com.solvatec.feature.booking.schemeapproval.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalUser
import com.solvatec.core.presentation.entities.account.AccountInfoData

import io.github.quarito.monadic.either.Either

sealed class SchemeApproveInternalMsg : SchemeApproveMsg {
    data class CompleteFetchUsers(val value: Either<NetworkResponseFailure, List<TravelApprovalUser>>) : SchemeApproveInternalMsg()
    /**
     * Has the same payload type as CompleteFetchUsers, so only the case itself tells the two
     * results apart.
     */
    data class CompleteFetchUsersOfEmployee(val value: Either<NetworkResponseFailure, List<TravelApprovalUser>>) : SchemeApproveInternalMsg()
    data class CompleteFetchScheme(val value: Either<NetworkResponseFailure, TravelApprovalApproversResponse>) : SchemeApproveInternalMsg()
    /**
     * Carries no result, so no failure branch travels with it.
     */
    data object CompletedApprove : SchemeApproveInternalMsg()
    data class UpdateAccountInfo(val value: AccountInfoData) : SchemeApproveInternalMsg()
}
