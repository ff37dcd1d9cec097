/*
 * Narrows a flow of Either results to plain strings; each collection runs the source through an
 * EitherStringCollector.
 */
package com.solvatec.presentation.screens.root

import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EitherStringFlow(
    private val source: Flow<Either<out Throwable, out String>>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            EitherStringCollector(collector = collector),
        )
    }
}
