/*
 * Holds the state for acting on one booking approval as an immutable, serializable value. Only the
 * identifiers, comment, chosen option, demo flag and personal-purchase right are serialized; the
 * loaded booking, pay availability and the send, pre-payment check, pay and cancel-payment
 * operations are transient, so they come back as null or false after deserialization.
 */
package com.solvatec.feature.booking.approval.approve.store

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.booking.BookingStore
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ApprovalApproveState(
    val cartId: Long,
    val approvalId: String,
    @Transient val booking: BookingResponse? = null,
    val comment: String,
    val option: Option?,
    val isDemoMode: Boolean,
    val buyTripPersonal: AccountResponse.Rights.BuyTripPersonal?,
    @Transient val isPayAvailable: Boolean = false,
    @Transient val sendOperation: Operation<NetworkFailure, Unit>? = null,
    @Transient val checkCartBeforePayingOperation: Operation<BookingStore.CheckBeforePayingFailure, Unit>? = null,
    @Transient val payOperation: Operation<BookingStore.PayFailure, BookingStore.PaySuccess>? = null,
    @Transient val canselPaymentOperation: Operation<NetworkFailure, Unit>? = null
) {

    /**
     * The two actions the state can hold; because option is nullable, the state can also hold
     * neither.
     */
    enum class Option {
        Approve, Pay
    }

}
