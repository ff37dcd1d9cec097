/*
 * Renders the trip's header image as one lazy-list item. It hands the held content state and close
 * handler to TripImage, skips when the change bits and the composer allow it, and brackets the
 * call with trace events while tracing is active.
 */
package com.solvatec.feature.tripdetail.internal.trip

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solvatec.feature.tripdetail.internal.trip.feature.TripViewState

/**
 * Holds the content state and the close handler; invoke passes the handler on without wrapping or
 * remembering it.
 */
internal class TripImageItem(
    private val viewState: TripViewState.Content,
    private val onCloseClick: () -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skipping depends only on the caller's bits: 0x10 set, 0x01 clear and a skipping
        // composer. For example, changed=0x10 skips and changed=0x11 recomposes.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1648366745,
                changed,
                -1,
                "com.solvatec.feature.tripdetail.internal.trip.TripDetailContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TripUi.kt:200)",
            )
        }
        // The 0 passed after the composer gives TripImage no change bits for these arguments.
        TripImage(
            viewState = viewState,
            onCloseClick = onCloseClick,
            composer,
            0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
