/*
 * Unwraps each collected Either and forwards Right values that are non-null strings to the wrapped
 * collector.
 */
package com.solvatec.presentation.screens.root

import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.FlowCollector

internal class EitherStringCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Left values map to null, so failures are dropped and nothing is emitted for them.
        val parsed = when (val rawValue = value as Either<*, *>) {
            is Either.Left -> {
                val failure = rawValue.left as Throwable
                null
            }
            is Either.Right -> rawValue.right as String?
        }
        if (parsed != null) return collector.emit(parsed)
    }
}
