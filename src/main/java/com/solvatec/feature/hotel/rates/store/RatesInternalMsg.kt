/*
 * Module-internal RatesMsg cases that carry results: a new account response, or the outcome of an
 * add-to-cart call.
 */
package com.solvatec.feature.hotel.rates.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.account.responses.AccountResponse
import io.github.quarito.monadic.either.Either

internal sealed class RatesInternalMsg : RatesMsg {
    data class ChangedAccount(val response: AccountResponse) : RatesInternalMsg()
    /**
     * Left holds the network failure and Right with Unit means success; rateId names the rate that
     * was added.
     */
    data class CompletedAddToCart(
        val rateId: String,
        val response: Either<NetworkResponseFailure, Unit>,
    ) : RatesInternalMsg()
}
