/*
 * Results fed back as messages: an account change, and the outcome of an add-to-cart call.
 */
package com.solvatec.feature.hotel.new_rates.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.account.responses.AccountResponse
import io.github.quarito.monadic.either.Either

sealed class NewRatesInternalMsg : NewRatesMsg {

    data class ChangedAccount(
        val response: AccountResponse,
    ) : NewRatesInternalMsg()

    /**
     * rateId ties the result to the rate it was for; Either holds either a NetworkResponseFailure
     * or Unit.
     */
    data class CompletedAddToCart(
        val rateId: String,
        val response: Either<NetworkResponseFailure, Unit>,
    ) : NewRatesInternalMsg()
}
