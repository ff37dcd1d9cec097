/*
 * Zero-argument click handler that asks for a train's detail by its id only, passing null as the
 * index.
 */
package com.solvatec.feature.train_list.internal

import com.solvatec.feature.train_list.internal.feature.ListViewState

internal class TrainDetailClick(
    private val onTrainDetail: (Int, Int?) -> Unit,
    private val train: ListViewState.Train
): Function0<Unit> {
    override fun invoke() {
        onTrainDetail(train.trainId, null)
    }
}
