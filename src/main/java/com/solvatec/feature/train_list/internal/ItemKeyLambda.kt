/*
 * Turns a list position into the key of the train at that position in the captured list, using the
 * supplied key selector; the key type is non-null.
 */
package com.solvatec.feature.train_list.internal

import com.solvatec.feature.train_list.internal.feature.ListViewState

internal class ItemKeyLambda(
    private val key: (ListViewState.Train) -> Any,
    private val items: List<ListViewState.Train>
): Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any {
        return key(items[index])
    }
}
