/*
 * Feeds the outcome of the rename request back as a message: a network failure or a success with
 * no payload.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either

sealed class CartEditNameInternalMsg : CartEditNameMsg {
    data class CompleteEditName(val response: Either<NetworkResponseFailure, Unit>) : CartEditNameInternalMsg()
}
