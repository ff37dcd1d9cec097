/*
 * Draws one entry of a lazy train list. It looks up the train at the given index and wraps it in a
 * padded, full-width SolvatecCard whose click opens that train's detail without an index. The card
 * body is a remembered composable lambda built around TrainCartContent, and the card click handler
 * is remembered per train and detail callback. Change state for the scope and the index is worked
 * out first and decides whether the whole item can be skipped.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.feature.train_list.internal.feature.ListViewState

internal class TrainItemContent(
    private val items: List<ListViewState.Train>,
    private val onTrainDetail: (Int, Int?) -> Unit,
    private val onInformationShow: (ListViewState.Train) -> Unit
): Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // dirty starts from the caller's mask and gains change bits only for the arguments whose
        // bits the caller left at zero.
        var dirty = changed
        // Resolve the change state of the scope and the index when the caller did not provide it
        if (changed and 0b0110 == 0) {
            // For the scope, 4 records a change and 2 records none; the index below uses 32 and 16
            // in the same way.
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if (changed and 0b00110000 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skipping needs bits 128, 16 and 2 set and bit 1 clear. For example, changed 128 with
        // scope and index unchanged gives 128 or 2 or 16 = 146 and can skip, while changed 0 gives
        // 18 and always draws.
        if (dirty and 0b10010011 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // Reading the list directly throws for an index outside items.
            val train = items[index]
            // This group is closed by the endReplaceGroup after SolvatecCard. Both calls must stay
            // paired on every path through this branch.
            composer.startReplaceGroup(-1260957203)
            // The 8 dp vertical padding puts space between consecutive cards.
            val modifier = Modifier.fillMaxWidth()
                .padding(
                    vertical = 8.dp
                )
            composer.startReplaceGroup(929159902)
            // Using or rather than || makes both composer.changed calls run, which keeps the
            // recorded values in step.
            val clickChanged = composer.changed(onTrainDetail) or composer.changed(train)
            var onClick = composer.rememberedValue()
            if (clickChanged || onClick == Composer.Empty) {
                // A new TrainDetailClick is stored only on the first composition or when the
                // callback or the train changed, so recompositions with the same pair hand
                // SolvatecCard the same handler instance.
                onClick = TrainDetailClick(onTrainDetail, train)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // The second argument is left to its default value
            SolvatecCard(
                modifier,
                0.dp,
                onClick as () -> Unit,
                rememberComposableLambda(
                    -1407869184,
                    true,
                    TrainCartContent(train, onInformationShow, onTrainDetail),
                    composer,
                    54
                ),
                composer, 3078, 2
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
