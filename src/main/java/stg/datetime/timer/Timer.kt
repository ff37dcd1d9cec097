/*
 * Holds a countdown as a length plus a start instant, and can be serialized with the start written
 * as ISO-8601 text.
 */
package stg.datetime.timer

import kotlin.time.Duration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * startedAt defaults to the system time at construction, so a timer built without it starts
 * counting immediately.
 */
@Serializable
data class Timer(val duration: Duration, @Serializable(with = InstantIso8601Serializer::class) val startedAt: Instant = Clock.System.now()) {

    /**
     * Events that a countdown flow yields.
     */
    sealed class CountDownEvent {
        data class OnTick(val duration: Duration) : CountDownEvent()
        data object OnFinish : CountDownEvent()
    }

}
