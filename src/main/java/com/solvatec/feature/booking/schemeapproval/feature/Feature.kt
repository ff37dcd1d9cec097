/*
 * Builds the store setup for the scheme-approval screen. The start block builds the first state
 * from the given account, cart and certificate data, and picks the opening effect from the
 * account's personal-trip buying right. The update block sends each message to the external or
 * internal updater by its type. The one effect handler passed in is the only one registered, so it
 * gets every effect, including the one from start.
 */
package com.solvatec.feature.booking.schemeapproval.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse.Rights.BuyTripPersonal
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun schemeApproveStoreParams(
    cartId: Long,
    bidId: Long?,
    isBidValid: Boolean?,
    account: AccountInfoData,
    booking: List<BookingResponse>?,
    isFreeFlightCertificate: Boolean,
    flightCertificatePrice: Float,
    effectHandler: EffectHandler<SchemeApproveEffect, SchemeApproveInternalMsg>,
) = StoreParams<SchemeApproveState, SchemeApproveMsg, SchemeApproveEffect>(
    start = Start { _ ->
        val bookingResponse = booking?.firstOrNull { it.id == cartId }
        // booking is null when the list is null or no entry's id matches cartId. Approver
        // selections, users and comment all start empty.
        val state = SchemeApproveState(
            account = account.info,
            booking = bookingResponse,
            cartId = cartId,
            bidId = bidId,
            isBidValid = isBidValid,
            isFreeFlightCertificate = isFreeFlightCertificate,
            flightCertificatePrice = flightCertificatePrice,
            selectedApproversIds = emptyList(),
            users = emptyList(),
            comment = "",
        )

        // The initial request depends on how the user is allowed to buy personal trips
        val rights = account.info?.rights
        // Null and every enum value are listed, so the when covers all cases. Rights needing
        // neither a scheme nor approvers start with no effect.
        when (rights?.buyTripPersonal) {
            null,
            BuyTripPersonal.UNDEFINED,
            BuyTripPersonal.UNAVAILABLE,
            BuyTripPersonal.LIMITED,
            BuyTripPersonal.UNLIMITED -> state to emptySet()
            // Both branches mark the scheme operation as Preparing. A non-null bidId fetches the
            // scheme tied to that bid.
            BuyTripPersonal.APPROVAL_SCHEME -> when (bidId) {
                null -> state.copy(schemeOperation = Operation.Preparing) to setOf(
                    SchemeApproveEffect.FetchScheme(cartId = cartId)
                )
                else -> state.copy(schemeOperation = Operation.Preparing) to setOf(
                    SchemeApproveEffect.FetchSchemeWithBid(cartId = cartId, bidId = bidId)
                )
            }
            // rights!! cannot throw here, because matching a non-null enum value through rights?.
            // means rights was non-null.
            BuyTripPersonal.ONLY_AFTER_APPROVE,
            BuyTripPersonal.TRAVEL_POLICY -> state.copy(usersOperation = Operation.Preparing) to setOf(
                SchemeApproveEffect.FetchUsersOfEmployee(
                    rights!!.employeeId
                )
            )
        }
    },
    update = { msg, state ->
        when (msg) {
            is SchemeApproveExternalMsg -> externalUpdater(msg, state)
            is SchemeApproveInternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
