/*
 * Renders the trip's common-info block as one lazy-list item. It passes the held content state to
 * TripCommonInfo, skips when the incoming bits and the composer allow it, and wraps the call in
 * trace events while tracing is on.
 */
package com.solvatec.feature.tripdetail.internal.trip

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solvatec.feature.tripdetail.internal.trip.feature.TripViewState

/**
 * The row depends only on the content state it was built with, so a new state needs a new
 * instance.
 */
internal class TripCommonInfoItem(
    private val viewState: TripViewState.Content,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // No per-item parameter is compared here, so the incoming bits alone decide: 0x10 set and
        // 0x01 clear on a skipping composer keep the previous output.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1640907422,
                changed,
                -1,
                "com.solvatec.feature.tripdetail.internal.trip.TripDetailContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TripUi.kt:203)",
            )
        }
        TripCommonInfo(viewState = viewState, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
