/*
 * Draws the body of one train card: it builds a full-width modifier, keeps two remembered click
 * handlers for this train, and hands them to TrainCart. The information handler reports the whole
 * train, while the detail handler takes an index from TrainCart and reports it with the train's
 * id. Each handler sits in its own replace group, so the composer can store it and find it again
 * across recompositions.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.solvatec.feature.train_list.internal.feature.ListViewState

internal class TrainCartContent(
    private val train: ListViewState.Train,
    private val onInformationShow: (ListViewState.Train) -> Unit,
    private val onTrainDetail: (Int, Int?) -> Unit
): Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The skip rule matches the top bar: the low two bits of changed must be 2 and the
        // composer must allow skipping.
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1407869184, changed, -1, "com.solvatec.feature.train_list.internal.TrainsView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TrainListUI.kt:618)")
            }
            val modifier = Modifier.fillMaxWidth()
            // Remembered click handlers, recreated when the callback or the train changes
            composer.startReplaceGroup(295384051)
            // The non-short-circuit or makes both composer.changed calls run every time, which
            // keeps the values the composer records for this group in step; with || a changed
            // callback would leave the train's check unvisited.
            val informationChanged = composer.changed(onInformationShow) or composer.changed(train)
            var onInformationClick = composer.rememberedValue()
            // Composer.Empty marks a slot that was never written, so the first composition always
            // creates the handler even when nothing reports a change.
            if (informationChanged || onInformationClick == Composer.Empty) {
                onInformationClick = TrainInformationClick(onInformationShow, train)
                composer.updateRememberedValue(onInformationClick)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(295386171)
            val detailChanged = composer.changed(onTrainDetail) or composer.changed(train)
            var onDetailClick = composer.rememberedValue()
            if (detailChanged || onDetailClick == Composer.Empty) {
                onDetailClick = TrainDetailIndexClick(onTrainDetail, train)
                composer.updateRememberedValue(onDetailClick)
            }
            composer.endReplaceGroup()
            // The unchecked casts hold because each slot read above is filled with a handler of
            // the matching type whenever it still holds Composer.Empty.
            TrainCart(
                modifier,
                train,
                onInformationClick as () -> Unit,
                onDetailClick as (Int) -> Unit,
                composer, 0b0110
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
