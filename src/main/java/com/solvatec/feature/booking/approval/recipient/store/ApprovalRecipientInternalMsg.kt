/*
 * Declares the store's messages that are visible only inside this module. Being sealed and
 * internal, they cannot be created from outside, yet they still reach any handler typed as
 * ApprovalRecipientMsg.
 */
package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import io.github.quarito.monadic.either.Either

internal sealed class ApprovalRecipientInternalMsg : ApprovalRecipientMsg {
    /**
     * The list is nullable, so null arrives as a case separate from an empty list.
     */
    data class UpdateProjects(
        val projects: List<ProjectFull>?,
    ) : ApprovalRecipientInternalMsg()

    data class ShowBookingInfoBanner(
        val banner: BookingInfoBanner,
    ) : ApprovalRecipientInternalMsg()

    /**
     * The itemId travels with the Either result so the receiver knows which item the success or
     * failure belongs to.
     */
    data class CompleteRemoveServiceById(
        val value: Either<NetworkResponseFailure, Unit>,
        val itemId: Long,
    ) : ApprovalRecipientInternalMsg()

    data class ChangeFetch(
        val operation: Operation<NetworkFailure, ApprovalRecipientState.Info>,
    ) : ApprovalRecipientInternalMsg()

    data class ChangeFeatureFlags(
        val isFreeFlightCertificate: Boolean,
        val removeFlightCertificate: Boolean,
    ) : ApprovalRecipientInternalMsg()

    data class ChangeAccountInfo(
        val response: AccountResponse,
    ) : ApprovalRecipientInternalMsg()
}
