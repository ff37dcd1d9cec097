/*
 * Wraps the booking endpoints of the network client. A cart is started or resumed by its cart id,
 * and price changes of single items are answered by cart and item id. The resulting booking is
 * then polled through status with the booking id, a string rather than the cart's number.
 */
package com.solvatec.core.network.specs.booking

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.booking.responses.BookingStartResponse
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

/**
 * Payment of a cart: start and resume give the booking id whose status is then polled.
 */
class BookingSpec(internal val client: NetworkClient) {

    suspend fun start(cartId: Long): Either<NetworkResponseFailure, BookingStartResponse> = client.request {
        url("booking/$cartId/start")
        method = HttpMethod.Post
    }

    /**
     * Continues a booking that waits for the user, for example after a price change.
     */
    suspend fun resume(cartId: Long): Either<NetworkResponseFailure, BookingStartResponse> = client.request {
        url("booking/$cartId/resume")
        method = HttpMethod.Post
    }

    /**
     * Cancels the booking of the whole cart, unlike cancelChangeForService, which drops one item.
     */
    suspend fun cancel(cartId: Long): Either<NetworkResponseFailure, Unit> = client.request {
        url("booking/$cartId/cancel")
        method = HttpMethod.Post
    }

    /**
     * Answers a price change of one item while the booking waits: accept the new price, or take the
     * item out of the booking.
     */
    suspend fun acceptChangeForService(cartId: Long, cartItemId: Long): Either<NetworkResponseFailure, Unit> = client.request {
        url("booking/$cartId/items/$cartItemId/accept")
        method = HttpMethod.Post
    }

    /**
     * The reject side of acceptChangeForService: the same path with cancel in place of accept.
     */
    suspend fun cancelChangeForService(cartId: Long, cartItemId: Long): Either<NetworkResponseFailure, Unit> = client.request {
        url("booking/$cartId/items/$cartItemId/cancel")
        method = HttpMethod.Post
    }

    /**
     * Takes a String booking id, unlike every other call here, which takes the cart's Long id.
     */
    suspend fun status(bookId: String): Either<NetworkResponseFailure, BookingStatusResponse> = client.request {
        url("booking/$bookId/status")
        method = HttpMethod.Get
    }
}
