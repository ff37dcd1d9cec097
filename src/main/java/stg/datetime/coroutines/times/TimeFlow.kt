/*
 * Builds endless cold flows: each pass reads the system clock, sleeps for the delay computed from
 * that instant, then emits the block's result. everySecondsFlow computes that delay so each
 * emission lands near the next whole UTC second.
 */
package stg.datetime.coroutines.times

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Бесконечно повторяет цикл:
 * ждёт задержку, рассчитанную от текущего времени,
 * затем выполняет block и эмитит его результат
 **/
fun <T> timedFlow(
    calculateDelayValue: (Instant) -> Duration,
    block: suspend FlowCollector<T>.() -> T
): Flow<T> = flow {
    while (true) {
        delay(calculateDelayValue(Clock.System.now()))
        emit(block())
    }
}


fun <T> everySecondsFlow(block: suspend FlowCollector<T>.() -> T): Flow<T> {
    // The delay is one second minus the current UTC nanosecond field, so at .250 s past a second
    // it is 1000 − 250 = 750 ms.
    return timedFlow(calculateDelayValue = { now ->
        var duration = 1000.milliseconds -
                now.toLocalDateTime(TimeZone.UTC).time.nanosecond.nanoseconds

        if (!duration.isPositive()) duration = 0.milliseconds

        duration
    }, block = block)
}
