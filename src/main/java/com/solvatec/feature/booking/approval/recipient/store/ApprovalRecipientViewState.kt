/*
 * Maps the approval-recipient store state to what the screen renders. The fetch operation decides
 * between loading, empty, failure and loaded content. On success it formats the booking title,
 * date range, certificate-adjusted price, service rows, trip analytics and an approval history
 * whose dates are shown relative to today. Refreshing is tracked apart from the fetch, so loaded
 * content stays in place while a refresh is preparing.
 */
package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.list.feature.ListViewState
import stg.design.components.components.cards.SolvatecCards
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse.Status
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.entities.booking.toState
import com.solvatec.core.presentation.formatters.DateTimeReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.booking.list.feature.convertToViewStateService
import com.solvatec.feature.booking.list.feature.dateInterval
import com.solvatec.feature.booking.list.feature.getPriceWithCertificates
import com.solvatec.feature.booking.list.feature.parseAnalytics
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.between
import stg.datetime.datetime.format
import stg.datetime.datetime.now
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * isRefreshing and content are independent, so a refresh indicator and any content variant can be
 * shown together.
 */
data class ApprovalRecipientViewState(
    val isRefreshing: Boolean,
    val isDemoMode: Boolean,
    val content: Content,
) {
    sealed class Content {
        data object Loading: Content()
        data object Empty : Content()
        data class Failure(
            val title: String,
            val description: String,
        ) : Content()
        /**
         * Built only from a successful fetch; isTripInfoVisible is true exactly when trip
         * analytics exist, and approvalHistory holds an optional leading Created card followed by
         * one card per approver.
         */
        data class Loaded(
            val title: String,
            val dateInterval: String?,
            val price: String,
            val services: List<ListViewState.Loaded.Service>,
            val isTripInfoVisible: Boolean,
            val analytics: List<ListViewState.Loaded.Analytic>,
            val approvalHistory: List<Approval>,
            val bookingInfoBanner: BookingInfoBanner.State?,
        ): Content() {
            /**
             * dateOfCreate is already formatted, either as a today or yesterday label with time or
             * as a dd.MM.yyyy date; comment is null for pending approvals.
             */
            data class Approval(
                val type: SolvatecCards.PhaseType,
                val dateOfCreate: String,
                val employeeName: String,
                val comment: String?,
            )
        }
    }
}

/**
 * The current date is read on every transform, so the today and yesterday labels depend on when
 * the state is mapped, not on when it was fetched.
 */
internal fun approvalRecipientStateTransform(
    resourceManager: ResourceManager,
) = StateTransform { state: ApprovalRecipientState ->
    ApprovalRecipientViewState(
        isRefreshing = state.refreshOperation?.isPreparing == true,
        isDemoMode = state.isDemoMode,
        content = when (val fetchOperation = state.fetchOperation) {
            Operation.Preparing -> ApprovalRecipientViewState.Content.Loading
            is Operation.Failure -> fetchOperation.value.toContent(resourceManager)
            is Operation.Success -> {
                // Holds one email and one date so that every history card is checked against the
                // same values.
                val approvalInfo = ApprovalInfo(
                    currentUserEmail = state.userEmail,
                    currentDate = LocalDate.now(),
                )
                // A missing project list falls back to empty, and the booking banner is converted
                // to its view form before the loaded content is built.
                fetchOperation.value.toContent(
                    resourceManager = resourceManager,
                    state = state,
                    approvalInfo = approvalInfo,
                    projects = state.projects.orEmpty(),
                    bookingInfoBanner = state.bookingInfoBanner?.toState(resourceManager)
                )
            }
        }
    )
}

/**
 * NO_DATA becomes the Empty variant with no text, while connection and generic errors get a
 * localized title and description pair.
 */
private fun NetworkFailure.toContent(resourceManager: ResourceManager): ApprovalRecipientViewState.Content {
    return when (this) {
        NetworkFailure.NO_DATA -> ApprovalRecipientViewState.Content.Empty
        NetworkFailure.NO_CONNECTION -> ApprovalRecipientViewState.Content.Failure(
            title = resourceManager.string(R.string.no_connection_title),
            description = resourceManager.string(R.string.no_connection_description),
        )
        NetworkFailure.ERROR -> ApprovalRecipientViewState.Content.Failure(
            title = resourceManager.string(R.string.loading_failed_title),
            description = resourceManager.string(R.string.loading_failed_description),
        )
    }
}

/**
 * Certificate flag and price come from the store state, so the total and every service row use the
 * same certificate adjustment; each trip analytic shows the name of its first option whose id is
 * among the booking's selected user analytics, or an empty string when none matches.
 */
private fun ApprovalRecipientState.Info.toContent(
    resourceManager: ResourceManager,
    state: ApprovalRecipientState,
    approvalInfo: ApprovalInfo,
    projects: List<ProjectFull>,
    bookingInfoBanner: BookingInfoBanner.State?,
): ApprovalRecipientViewState.Content.Loaded {
    // History order relies on sortedBy being stable: the last sort is the primary key and false
    // sorts before true, so other approvers come before the current user, resolved before waiting,
    // and then by last message date ascending with message-less ones first. Example: A (current
    // user, waiting), B (approved, message on day 5), C (approved, day 3) end up as C, B, A. The
    // first approver's first message also becomes the leading Created card.
    return ApprovalRecipientViewState.Content.Loaded(
        title = booking.name,
        dateInterval = booking.items.dateInterval()?.format(),
        price = CurrencyReadable(
            getPriceWithCertificates(
                items = booking.items,
                isFreeFLightCertificate = state.isFreeFlightCertificate,
                flightCertificatePrice = state.flightCertificatePrice,
                totalPrice = booking.totalPrice,
            )
        ).format(resourceManager),
        services = booking.items.map { item ->
            item.convertToViewStateService(
                resourceManager = resourceManager,
                isFreeFLightCertificate = state.isFreeFlightCertificate,
                flightCertificatePrice = state.flightCertificatePrice,
                userAnalytics = itemAnalytics,
                actualAnalyticsValuesId = parseAnalytics(
                    itemAnalytics = itemAnalytics,
                    itemAnalyticsId = item.analytics.userAnalytics,
                ),
                projects = projects
            )
        },
        isTripInfoVisible = tripAnalytics.isNotEmpty(),
        analytics = tripAnalytics.map { tripAnalytic ->
            ListViewState.Loaded.Analytic(
                id = tripAnalytic.id,
                value = tripAnalytic.values.find { tripAnalyticValue ->
                    booking.userAnalytics.orEmpty().contains(tripAnalyticValue.id)
                }?.name.orEmpty(),
                label = tripAnalytic.name,
                isError = false,
            )
        },
        approvalHistory = booking.approve.firstOrNull()
            ?.toCreatedApproval(resourceManager, approvalInfo)
            .let(::listOfNotNull)
            .plus(
                // Current user's approval goes last, pending ones after resolved, otherwise by latest message date
                booking.approve.sortedBy { approve -> approve.messages.lastOrNull()?.date }
                    .sortedBy { approve -> approve.resolution == Status.WAITING_APPROVE }
                    .sortedBy { approve -> approve.email == approvalInfo.currentUserEmail }
                    .map { approve ->
                        approve.toApproval(
                            resourceManager = resourceManager,
                            info = approvalInfo,
                        )
                    }
            ),
        bookingInfoBanner = bookingInfoBanner
    )
}

/**
 * Returns null when the approval has no messages, so the history then starts directly with the
 * approver cards; an empty sender name falls back to the email.
 */
private fun BookingResponse.Approve.toCreatedApproval(
    resourceManager: ResourceManager,
    info: ApprovalInfo,
): ApprovalRecipientViewState.Content.Loaded.Approval? {
    return messages.firstOrNull()?.let { message ->
        ApprovalRecipientViewState.Content.Loaded.Approval(
            type = SolvatecCards.PhaseType.Created,
            dateOfCreate = DateTimeReadable(message.date).format(resourceManager, info.currentDate),
            employeeName = message.name.ifEmpty { message.email },
            comment = message.comment,
        )
    }
}

/**
 * Automatic and manual outcomes map to the same phase.
 */
private fun Status.toPhaseType(): SolvatecCards.PhaseType {
    return when (this) {
        Status.NORMAL -> SolvatecCards.PhaseType.Created
        Status.WAITING_APPROVE -> SolvatecCards.PhaseType.Awaiting
        Status.APPROVED, Status.AUTO_APPROVED -> SolvatecCards.PhaseType.Approval
        Status.DECLINED, Status.AUTO_DECLINED -> SolvatecCards.PhaseType.Decline
    }
}

private fun BookingResponse.Approve.toApproval(
    resourceManager: ResourceManager,
    info: ApprovalInfo,
): ApprovalRecipientViewState.Content.Loaded.Approval {
    // For the current user's own card, the name is wrapped in the localized recipient-name string.
    val isCurrentUser = email == info.currentUserEmail
    // Pending approvals show the approval's creation date and no comment.
    return if (resolution == Status.WAITING_APPROVE) {
        ApprovalRecipientViewState.Content.Loaded.Approval(
            type = resolution.toPhaseType(),
            dateOfCreate = DateTimeReadable(createdDate).format(resourceManager, info.currentDate),
            employeeName = name.ifEmpty { email }
                .let { userName ->
                    if (isCurrentUser) resourceManager.string(
                        resId = com.solvatec.feature.booking.R.string.sw_booking_approval_recipient_name,
                        userName,
                    ) else userName
                },
            comment = null,
        )
    } else {
        // Resolved approvals show the last message's date and comment; with no messages the date
        // falls back to the creation date and the comment is null.
        val message = messages.lastOrNull()
        ApprovalRecipientViewState.Content.Loaded.Approval(
            type = resolution.toPhaseType(),
            dateOfCreate = DateTimeReadable(message?.date ?: createdDate)
                .format(resourceManager, info.currentDate),
            employeeName = name.ifEmpty { email }
                .let { userName ->
                    if (isCurrentUser) resourceManager.string(
                        resId = com.solvatec.feature.booking.R.string.sw_booking_approval_recipient_name,
                        userName,
                    ) else userName
                },
            comment = message?.comment
        )
    }
}

/**
 * A day difference of 0 gives the today label and 1 the yesterday label, both with HH:mm time; any
 * other count, negative ones included, gives a dd.MM.yyyy date.
 */
private fun DateTimeReadable.format(
    resourceManager: ResourceManager,
    current: LocalDate,
): String {
    return when (this) {
        is DateTimeReadable.Single -> {
            // Only the date part of the timestamp enters the difference, so the time of day does
            // not change which label is picked.
            val days = value.date.between(current).days
            when (days) {
                // Example: a message at 14:05 whose day difference is 0 renders as the today
                // string with 14:05 inserted.
                0 -> resourceManager.string(
                    resId = com.solvatec.feature.booking.R.string.sw_booking_approval_recipient_today,
                    value.format("HH:mm")
                )
                1 -> resourceManager.string(
                    resId = com.solvatec.feature.booking.R.string.sw_booking_approval_recipient_yesterday,
                    value.format("HH:mm")
                )
                else -> value.format("dd.MM.yyyy")
            }
        }
    }
}
