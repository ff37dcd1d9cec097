/*
 * Immutable state holding the approver scheme and user list loads, the booking context, the chosen
 * approvers and a comment, with each change made by copying.
 */
package com.solvatec.feature.booking.schemeapproval.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalUser
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SchemeApproveState(
    @Transient val schemeOperation: Operation<NetworkFailure, TravelApprovalApproversResponse>? = null,
    @Transient val usersOperation: Operation<NetworkFailure, List<TravelApprovalUser>>? = null,
    @Transient val account: AccountResponse? = null,
    @Transient val booking: BookingResponse? = null,
    @Transient val cartId: Long = 0L,
    @Transient val bidId: Long? = null,
    @Transient val isBidValid: Boolean? = null,
    @Transient val isFreeFlightCertificate: Boolean = false,
    @Transient val flightCertificatePrice: Float = 360.0f,
    @Transient val scheme: TravelApprovalApproversResponse? = null,
    @Transient val users: List<TravelApprovalUser> = emptyList(),
    @Transient val selectedApproversIds: List<ApproverId> = emptyList(),
    @Transient val comment: String = ""
) {
    @Serializable
    sealed class ApproverId {
        abstract val userId: String

        /**
         * Data class equality includes stepId, so one userId under two steps gives two distinct
         * entries.
         */
        @Serializable
        data class Schema(val stepId: Long, override val userId: String) : ApproverId()

        @Serializable
        data class User(override val userId: String) : ApproverId()
    }
}
