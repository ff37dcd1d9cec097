/*
 * Works out how much time a Timer has left and turns a Timer into a flow of per-second tick events
 * that ends with one finish event.
 */
@file:JvmName("TimerKt")

package stg.datetime.timer

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import stg.datetime.coroutines.times.everySecondsFlow

/**
 * Elapsed milliseconds are subtracted from duration, so the result goes negative after expiry; for
 * example, a 10s timer started 12s ago gives -2s.
 */
fun Timer.timeRemained(nowAt: Instant = Clock.System.now()): Duration =
    duration - (nowAt.toEpochMilliseconds() - startedAt.toEpochMilliseconds()).toDuration(DurationUnit.MILLISECONDS)


fun Timer.asFlow(): Flow<Timer.CountDownEvent> {
    // Emits this timer once per second, mapped to the remaining time, for as many seconds as remain.
    val ticks = timeRemained().inWholeSeconds.toInt()
    // Each tick recomputes the remaining time from the wall clock at that moment.
    val secondsFlow = everySecondsFlow { this@asFlow }.map {
        Timer.CountDownEvent.OnTick(it.timeRemained())
    }


    return flow {
        // The tick count is fixed when asFlow is called, truncated to whole seconds, so 2.9s left
        // gives 2 ticks and under 1s gives none.
        if (ticks > 0) emitAll(secondsFlow.take(ticks))
        emit(Timer.CountDownEvent.OnFinish)
    }
}
