/*
 * Parses a user id out of each collected AccessToken and passes the resulting Either to the
 * wrapped collector.
 */
package com.solvatec.presentation.screens.root

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.FlowCollector

internal class ParsedUserIdCollector<T>(
    private val collector: FlowCollector<Either<out Throwable, out String>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val token = value as AccessToken
        val parsed = token.parseUserId()
        // A null result from parseUserId emits nothing for that token.
        if (parsed != null) return collector.emit(parsed)
    }
}
