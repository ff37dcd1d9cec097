/*
 * Suspend wrapper that calls onEmpty once on the calling coroutine and does not suspend itself.
 */
package com.solvatec.feature.train_list.internal

internal suspend fun searchResultEmpty(
    onEmpty: () -> Unit
) {
    onEmpty()
}
