/*
 * Messages the store sends to itself, carrying a finished network fetch back into the update loop.
 */
package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.Citizenship

import io.github.quarito.monadic.either.Either

internal sealed class CitizenshipSearchInternalMsg : CitizenshipSearchMsg {
    /**
     * The Either holds either the failure or the fetched list, and the internal update turns it
     * into an Operation.
     */
    data class CompletedFetchEmployees(
        val response: Either<NetworkResponseFailure, List<Citizenship>>,
    ) : CitizenshipSearchInternalMsg()
}
