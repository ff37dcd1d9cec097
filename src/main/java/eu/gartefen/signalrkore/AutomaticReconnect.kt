/*
 * Picks whether a dropped hub connection ends at once or is retried on a fixed schedule of waits.
 */
package eu.gartefen.signalrkore

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * What a connection does when the hub closes it or the socket drops without stop() being called.
 */
public sealed interface AutomaticReconnect {

    /**
     * The connection goes to DISCONNECTED at once.
     */
    public data object Inactive : AutomaticReconnect

    /**
     * Tries again after each delay in turn, and goes to DISCONNECTED when the last try fails.
     */
    public data object Active : AutomaticReconnect {
        /**
         * Four tries: the first at once, the others after 2, 10 and 30 more seconds, so 42 seconds
         * of waiting in all.
         */
        public val delays: List<Duration> = listOf(0.seconds, 2.seconds, 10.seconds, 30.seconds)
    }
}
