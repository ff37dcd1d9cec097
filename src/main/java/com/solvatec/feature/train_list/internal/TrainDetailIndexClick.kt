/*
 * Click handler that receives an index and reports it, together with the captured train's id, to
 * the detail callback.
 */
package com.solvatec.feature.train_list.internal

import com.solvatec.feature.train_list.internal.feature.ListViewState

internal class TrainDetailIndexClick(
    private val onTrainDetail: (Int, Int?) -> Unit,
    private val train: ListViewState.Train
): Function1<Int, Unit> {
    override fun invoke(
        index: Int
    ) {
        onTrainDetail(train.trainId, index)
    }
}
