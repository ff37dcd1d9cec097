/*
 * Maps a position in the captured train list to that train's content type by reading the list at
 * that index and applying the supplied selector to the train found there.
 */
package com.solvatec.feature.train_list.internal

import com.solvatec.feature.train_list.internal.feature.ListViewState

internal class ItemContentTypeLambda(
    private val contentType: (ListViewState.Train) -> Any?,
    private val items: List<ListViewState.Train>
): Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? {
        return contentType(items[index])
    }
}
