/*
 * Zero-argument click handler that passes the captured train, unchanged, to the information
 * callback each time it fires.
 */
package com.solvatec.feature.train_list.internal

import com.solvatec.feature.train_list.internal.feature.ListViewState

internal class TrainInformationClick(
    private val onInformationShow: (ListViewState.Train) -> Unit,
    private val train: ListViewState.Train
): Function0<Unit> {
    override fun invoke() {
        onInformationShow(train)
    }
}
