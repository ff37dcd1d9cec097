/*
 * Picks the travel policy, if any, that applies to an account's trip purchases, based only on its
 * buy-trip right.
 */
package com.solvatec.feature.hotel.common

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse.Rights.BuyTripAccount

internal val AccountResponse.travelPolicyForTripBuyRights: AccountResponse.TravelPolicy?
    get() = when (rights.buyTripAccount) {
        BuyTripAccount.TRAVEL_POLICY -> null
        // Only UNAVAILABLE passes the account's travelPolicy through. Every other right yields
        // null, and with no else branch each value must be listed for the code to compile.
        BuyTripAccount.UNAVAILABLE -> travelPolicy
        BuyTripAccount.ONLY_AFTER_APPROVE -> null
        BuyTripAccount.APPROVAL_SCHEME -> null
        BuyTripAccount.UNDEFINED -> null
        BuyTripAccount.UNLIMITED -> null
    }
