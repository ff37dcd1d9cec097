/*
 * Renders a TrainCard for the given train data with two callbacks that do nothing. Each empty
 * lambda is stored in its own replaceable group on first composition and reused afterwards, so
 * TrainCard gets the same callback instances on every recomposition.
 */
package com.solvatec.feature.booking.details.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.TrainCard

internal class MainPreviewTrainContent(
    private val data: ViewState.ServiceData.TrainData
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer1: Composer,
        i: Int
    ) {
        // Skips only when the low two bits of i equal 2 and the composer allows skipping.
        if ((i and 0x3) == 0x2 && composer1.skipping) composer1.skipToGroupEnd() else {
            if (isTraceInProgress())
                traceEventStart(
                    -1578748230, i, -1,
                    "com.solvatec.feature.booking.details.ui.MainPreview.<anonymous>.<anonymous> (Ui.kt:467)"
                )

            composer1.startReplaceGroup(78321737)
            var empty = composer1.rememberedValue()
            // The identity check against Composer.Empty is true only on first composition. After
            // that, the stored no-op lambda is returned instead of a fresh one.
            if (empty === Composer.Empty) {
                empty = { }
                composer1.updateRememberedValue(empty)
            }
            composer1.endReplaceGroup()
            composer1.startReplaceGroup(78323977)
            var empty1 = composer1.rememberedValue()
            if (empty1 === Composer.Empty) {
                empty1 = { }
                composer1.updateRememberedValue(empty1)
            }
            composer1.endReplaceGroup()
            // Both callbacks are no-ops, so taps on the card's conditions or info actions have no
            // effect here.
            TrainCard(data, empty as () -> Unit, empty1 as () -> Unit)
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
