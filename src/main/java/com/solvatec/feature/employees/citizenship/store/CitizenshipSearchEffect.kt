/*
 * Lists the citizenship search side effects and runs them in one handler. Queries go into a
 * one-slot channel that keeps only the newest value. A separate observe effect reads that channel,
 * asks the employees spec for autocomplete results and dispatches each result as an internal
 * message. ObserveCitizenshipList must be running before queries are processed, and its collect
 * suspends until its coroutine is cancelled.
 */
package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.employees.EmployeesSpec
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

internal sealed class CitizenshipSearchEffect {

    data object ObserveCitizenshipList : CitizenshipSearchEffect()

    data class FetchCitizenshipList (val query: String) : CitizenshipSearchEffect()

    data class Complete (val citizenship: Citizenship) : CitizenshipSearchEffect()

    data class SendOutputEvent (val event: CitizenshipSearchOutputEvent) : CitizenshipSearchEffect()
}

internal fun citizenshipSearchEffectHandler(
    employeesSpec: EmployeesSpec,
    output: (CitizenshipSearchOutputEvent) -> Unit,
): EffectHandler<CitizenshipSearchEffect, CitizenshipSearchInternalMsg> {
    // With capacity 1 and DROP_OLDEST, trySend never fails for lack of room. Sending "a" and then
    // "ab" before the reader runs leaves only "ab" queued.
    val queryChannel = Channel<String>(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    return EffectHandler { _, effect, dispatch ->
        when (effect) {
            is CitizenshipSearchEffect.SendOutputEvent -> output(effect.event)
            is CitizenshipSearchEffect.FetchCitizenshipList -> queryChannel.trySend(effect.query)
            is CitizenshipSearchEffect.ObserveCitizenshipList -> queryChannel.receiveAsFlow()
                .debounce(200)
                .mapLatest { employeesSpec.autocompleteCitizenship(it) }
                // Drop results of requests cancelled by a newer query
                .filter { !(it.isLeft && (it as Either.Left<*>).left is NetworkResponseFailure.CoroutinesCancellation) }
                .map { CitizenshipSearchInternalMsg.CompletedFetchEmployees(it) }
                .collect { dispatch.invoke(it) }

            is CitizenshipSearchEffect.Complete -> {
                output(CitizenshipSearchOutputEvent.OnComplete(effect.citizenship))
            }
        }
    }
}
