/*
 * Reads, stores and clears the vacation workspace's bearer token pair in the vacationNetworkInfo
 * data store, leaving every other field of that record as it was.
 */
package com.solvatec.vacation.network

import com.solvatec.core.persistent_data.PersistentDataService
import kotlinx.coroutines.flow.first
import stg.network.token.BearerTokenRepository
import stg.network.token.BearerTokens

/**
 * The vacation workspace's tokens, kept in their own store (vacationNetworkInfo), apart from the
 * Solvatec ones.
 */
class VacationBearerTokenRepository(
    private val persistentDataService: PersistentDataService,
) : BearerTokenRepository {

    /**
     * Takes one snapshot of the store through first(); later changes to the store are not
     * followed.
     */
    override suspend fun get(): BearerTokens? {
        // A lone access or refresh token yields null, as for the Solvatec tokens.
        val (access, refresh) = persistentDataService.vacationNetworkInfo.data.first().tokens
        return if (access != null && refresh != null) BearerTokens(access = access, refresh = refresh) else null
    }

    override suspend fun set(token: BearerTokens) {
        persistentDataService.vacationNetworkInfo.updateData {
            // The record and its tokens are copied, so all other fields stay; both tokens are
            // replaced together in one update.
            it.copy(tokens = it.tokens.copy(access = token.access, refresh = token.refresh))
        }
    }

    override suspend fun clear() {
        persistentDataService.vacationNetworkInfo.updateData {
            it.copy(tokens = it.tokens.copy(access = null, refresh = null))
        }
    }
}
