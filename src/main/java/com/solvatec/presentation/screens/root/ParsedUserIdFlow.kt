/*
 * Maps an AccessToken flow to per-token user id parse results as Either values; each collection
 * runs the source through a ParsedUserIdCollector, and tokens that yield null are skipped.
 */
package com.solvatec.presentation.screens.root

import com.solvatec.core.network.common.AccessToken
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ParsedUserIdFlow(
    private val source: Flow<AccessToken>,
) : Flow<Either<out Throwable, out String>> {
    override suspend fun collect(collector: FlowCollector<Either<out Throwable, out String>>) {
        source.collect(
            ParsedUserIdCollector(collector = collector),
        )
    }
}
