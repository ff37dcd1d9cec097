/*
 * Models a cart status reply that carries a single state value.
 */
package com.solvatec.core.network.specs.cart.responses

import kotlinx.serialization.Serializable

@Serializable
data class CartStatusResponse(
    val state: Status,
) {

    /**
     * By default kotlinx.serialization matches these constants by their exact names, so other JSON
     * text fails to decode.
     */
    enum class Status {
        NotEnoughMoney,
        HaveDebt,
        CanBook,
        RestrictedAccess,
        LimitExceeded,
        DisabledAccount,
        SpecialBillValidationError,
    }
}
