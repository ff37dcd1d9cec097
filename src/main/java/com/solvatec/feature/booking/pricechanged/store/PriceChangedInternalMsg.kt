/*
 * Results raised inside the store: the timer finishing, or the outcome of an accept or remove
 * call.
 */
package com.solvatec.feature.booking.pricechanged.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either
import kotlin.Unit

sealed class PriceChangedInternalMsg : PriceChangedMsg {
    data object FinishedTimer  : PriceChangedInternalMsg()
    /**
     * Keeps cartItemId next to the Either so a failure, which carries no id, can still be tied to
     * its item.
     */
    data class CompletedAcceptService(val response: Either<NetworkResponseFailure, Unit>, val cartItemId: Long) : PriceChangedInternalMsg()
    data class CompletedRemoveService(val response: Either<NetworkResponseFailure, Unit>, val cartItemId: Long) : PriceChangedInternalMsg()
}
