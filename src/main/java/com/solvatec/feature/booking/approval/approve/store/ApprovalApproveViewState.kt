/*
 * Maps the approval store's state into the view state for the approve screen. The transform first
 * derives loading flags from the pending operations. It then picks one of two content variants: a
 * plain approve form, or a checkable list of approve and pay options with send label, price,
 * footer link and errors. The list is chosen only when the booking shows a purchase button,
 * payment is available and personal trip buying rights are unlimited. Helper extensions turn each
 * option into localized text and turn store failures into error strings.
 */
package com.solvatec.feature.booking.approval.approve.store

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.solvatec.feature.booking.common.ui.BookingLoadingServices
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import androidx.compose.ui.text.buildAnnotatedString
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.failureOrNull
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.common.presentation.stringify
import com.solvatec.feature.booking.common.ui.invoke
import io.github.quarito.keemun.core.StateTransform
import stg.design.theme.DesignSystemTheme
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * isLoading follows only the send operation, while isBookingLoading is true if any of the cart
 * check, pay or cancel-payment operations is preparing.
 */
data class ApprovalApproveViewState(
    val isLoading: Boolean,
    val isBookingLoading: Boolean,
    val bookingLoadingAvailableServicesInOrder: Set<BookingLoadingServices>,
    val content: Content
) {
    sealed class Content {

        data class OnlyApprove(
            val comment: String,
            val isDemoMode: Boolean
        ) : Content()

        /**
         * Every option appears in items. sendText, price and footerText stay null until an option
         * is selected. footerText is a composable lambda so that theme values are read during
         * composition.
         */
        data class Select(
            val items: List<Checkable<DisplayElement<Item, ApprovalApproveState.Option>>>,
            val sendText: String?,
            val price: String?,
            val footerText: @Composable (() -> AnnotatedString)?,
            val comment: String?,
            val errors: List<String>,
            val isDemoMode: Boolean
        ) : Content() {

            data class Item(
                val title: String,
                val description: String
            )
        }
    }
}

internal fun approvalApproveStateTransform(
    resourceManager: ResourceManager,
): StateTransform<ApprovalApproveState, ApprovalApproveViewState> = StateTransform { state ->
    ApprovalApproveViewState(
        isLoading = state.sendOperation?.isPreparing == true,
        isBookingLoading = listOfNotNull(
            state.checkCartBeforePayingOperation,
            state.payOperation,
            state.canselPaymentOperation
        ).any { it.isPreparing },
        bookingLoadingAvailableServicesInOrder = state.booking?.let(BookingLoadingServices.Companion::invoke) ?: setOf(),
        content = if (
            state.booking?.showPurchaseButton == true
            && state.isPayAvailable
            && state.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.UNLIMITED
        ) {
            // All three conditions must hold. For example, a booking whose showPurchaseButton is
            // false falls to OnlyApprove whatever the rights are.
            state.toSelectContent(resourceManager)
        } else {
            state.toOnlyApproveContent()
        },
    )
}

private fun ApprovalApproveState.toOnlyApproveContent(): ApprovalApproveViewState.Content.OnlyApprove {
    return ApprovalApproveViewState.Content.OnlyApprove(
        comment = comment,
        isDemoMode = isDemoMode
    )
}

private fun ApprovalApproveState.Option.toSelectContentItem(
    resourceManager: ResourceManager,
): ApprovalApproveViewState.Content.Select.Item {
    // This when is exhaustive over Option, so a new option needs a title/description pair here and
    // a branch in each when of toSelectContent.
    val (titleRes, descriptionRes) = when (this) {
        ApprovalApproveState.Option.Approve -> {
            R.string.sw_booking_approval_approve_select_approve_title to
                    R.string.sw_booking_approval_approve_select_approve_description
        }
        ApprovalApproveState.Option.Pay -> {
            R.string.sw_booking_approval_approve_select_pay_title to
                    R.string.sw_booking_approval_approve_select_pay_description
        }
    }

    return ApprovalApproveViewState.Content.Select.Item(
        title = resourceManager.string(titleRes),
        description = resourceManager.string(descriptionRes),
    )
}

private fun ApprovalApproveState.toSelectContent(
    resourceManager: ResourceManager,
): ApprovalApproveViewState.Content.Select {
    return ApprovalApproveViewState.Content.Select(
        items = ApprovalApproveState.Option.entries
            .map { DisplayElement(it.toSelectContentItem(resourceManager), it) }
            .map {
                // Only the entry equal to the current option is checked. When option is null,
                // every entry is Unchecked.
                if (option == it.element) {
                    Checkable.Checked(it)
                } else {
                    Checkable.Unchecked(it)
                }
            },
        sendText = when (option) {
            null -> null
            ApprovalApproveState.Option.Approve -> {
                resourceManager.string(R.string.sw_booking_approval_approve_select_approve_title)
            }
            ApprovalApproveState.Option.Pay -> {
                resourceManager.string(R.string.sw_booking_approval_approve_select_pay_title)
            }
        },
        price = when (option) {
            null -> null
            ApprovalApproveState.Option.Approve -> null
            ApprovalApproveState.Option.Pay -> {
                // Price is null when there is no booking or it has no totalPrice.
                booking?.totalPrice?.let(CurrencyReadable.Companion::invoke)?.format(resourceManager)
            }
        },
        footerText = when (option) {
            null -> null
            ApprovalApproveState.Option.Approve -> null
            ApprovalApproveState.Option.Pay -> {
                {
                    // The string is built each time the lambda runs inside composition, because
                    // DesignSystemTheme typography and colors are only readable there.
                    buildAnnotatedString {
                        val infoPrefix = " "
                        val infoText = resourceManager.string(R.string.sw_booking_approval_approve_select_pay_info)
                        val linkText = resourceManager.string(R.string.sw_booking_approval_approve_select_pay_info_link)
                        // The link follows the info text and the one-space prefix. With an info
                        // text of 20 chars and a link text of 8, linkStart is 21 and linkEnd is
                        // 29, covering exactly the appended link text.
                        val linkStart = infoText.length + infoPrefix.length
                        val linkEnd = linkStart + linkText.length
                        append(infoText + infoPrefix + linkText)
                        addStyle(
                            style = DesignSystemTheme.typography.linkS
                                .copy(color = DesignSystemTheme.colors.text.mediumContrast)
                                .toSpanStyle(),
                            start = linkStart,
                            end = linkEnd
                        )
                        // The "LINK" tag marks the same range as the style, so a click handler can
                        // find the tapped link by this annotation.
                        addStringAnnotation("LINK", linkText, linkStart, linkEnd)
                    }
                }
            }
        },
        comment = when (option) {
            // The comment is only carried for Approve. Pay and no selection both give null.
            ApprovalApproveState.Option.Approve -> comment
            else -> null
        },
        errors = when (option) {
            null -> listOf()
            ApprovalApproveState.Option.Approve -> listOf()
            // Payment errors take precedence; otherwise fall back to the cart check errors
            ApprovalApproveState.Option.Pay -> payOperation?.failureOrNull()?.toErrors()
                ?: checkCartBeforePayingOperation?.failureOrNull()?.toErrors(resourceManager)
                ?: listOf()
        },
        isDemoMode = isDemoMode,
    )
}

/**
 * A CartStatus failure yields its stringified status, or an empty list if stringify returns null.
 * Every other failure returns null, so the caller's elvis chain ends in an empty list.
 */
private fun BookingStore.CheckBeforePayingFailure.toErrors(
    resourceManager: ResourceManager,
): List<String>? = when (this) {
    is BookingStore.CheckBeforePayingFailure.CartStatus -> listOfNotNull(status.stringify(resourceManager))
    is BookingStore.CheckBeforePayingFailure.Network -> null
    BookingStore.CheckBeforePayingFailure.TaxiConflicts -> null
    is BookingStore.CheckBeforePayingFailure.TripConflicts -> null
}

/**
 * Only a Booking failure carries messages. Any other pay failure returns null, which makes the
 * caller fall back to the cart check errors, and then to an empty list.
 */
private fun BookingStore.PayFailure.toErrors(): List<String>? = when (this) {
    is BookingStore.PayFailure.Booking -> errors
    is BookingStore.PayFailure.Cancel -> null
    is BookingStore.PayFailure.Failed -> null
    BookingStore.PayFailure.Metadata -> null
    is BookingStore.PayFailure.Network -> null
}
