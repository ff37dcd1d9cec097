/*
 * Stores bearer tokens inside the persisted network-info record. get reads the first value the
 * record's flow emits and returns tokens only when both access and refresh are present, so a lone
 * token reads as none. set and clear rewrite just the tokens field through updateData, copying the
 * rest of the record, and clear sets both tokens to null.
 */
package com.solvatec.data.network

import com.solvatec.core.persistent_data.PersistentDataService
import kotlinx.coroutines.flow.first
import stg.network.token.BearerTokenRepository
import stg.network.token.BearerTokens

internal class SolvatecBearerTokenRepository(
    private val persistentDataService: PersistentDataService
) : BearerTokenRepository {

    override suspend fun get(): BearerTokens? {
        return persistentDataService.solvatecNetworkInfo.data.first().tokens.let { tokens ->
            val (access, refresh) = tokens

            if (access != null && refresh != null) {
                BearerTokens(
                    access = access,
                    refresh = refresh
                )
            } else {
                null
            }
        }
    }

    override suspend fun set(token: BearerTokens) {
        persistentDataService.solvatecNetworkInfo.updateData {
            it.copy(
                tokens = it.tokens.copy(
                    access = token.access,
                    refresh = token.refresh
                )
            )
        }
    }

    override suspend fun clear() {
        persistentDataService.solvatecNetworkInfo.updateData {
            it.copy(
                tokens = it.tokens.copy(
                    access = null,
                    refresh = null
                )
            )
        }
    }
}
