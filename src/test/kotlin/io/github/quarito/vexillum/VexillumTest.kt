/*
 * Checks that a Vexillum provider's results override a toggle's own default only for the toggles
 * those results name. The provider is backed by a replaying shared flow of result sets, so the
 * test can emit after the first observer has been created.
 */
package io.github.quarito.vexillum

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VexillumTest {

    /**
     * Off by default, so the provider's true result is the only thing that can turn it on.
     */
    private val trains = FeatureToggle.Dynamic(
        isEnabled = false,
        payload = Unit,
        key = "trainVisible",
        name = "trainVisible",
        description = "Train search",
    )

    /**
     * On by default and never named in a result, so it must stay on.
     */
    private val hotels = FeatureToggle.Dynamic(
        isEnabled = true,
        payload = Unit,
        key = "hotelVisible",
        name = "hotelVisible",
        description = "Hotel search",
    )

    @Test
    fun providerOverridesOnlyTheTogglesItReports() = runBlocking {
        // replay = 1 keeps the last emitted set for collectors that subscribe after the emit.
        val results = MutableSharedFlow<Set<Vexillum.Provider.Result<*>>>(replay = 1)
        val vexillum = Vexillum(Vexillum.Provider { results })
        val trainsEnabled = vexillum.observeEnabled(trains)
        // Before any result has been emitted, the observed value is the toggle's own isEnabled.
        assertFalse(trainsEnabled.value)

        results.emit(setOf(Vexillum.Provider.Result(trains, true)))

        // Waits up to five seconds for the observed flow to take the provider's true.
        withTimeout(5_000) { trainsEnabled.first { it } }
        assertTrue(vexillum.observeEnabled(hotels).value)
    }
}
