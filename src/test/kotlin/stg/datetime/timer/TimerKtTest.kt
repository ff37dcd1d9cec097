/*
 * Builds a ten-minute timer that started eleven minutes ago, one minute past its end, and checks
 * that asFlow emits a single OnFinish and then completes.
 */
package stg.datetime.timer

import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The price-changed screen counts its timer down with asFlow and closes on OnFinish; it asks for
 * the flow again on each recomposition, also once the time is up.
 */
class TimerKtTest {
    @Test
    fun `a timer whose time is up only finishes`() {
        val timer = Timer(duration = 10.minutes, startedAt = Clock.System.now() - 11.minutes)
        // toList only returns once the flow completes, so the test also fails if a finished timer
        // keeps running.
        assertEquals(listOf(Timer.CountDownEvent.OnFinish), runBlocking { timer.asFlow().toList() })
    }
}
