/*
 * Captures the loaded state and every callback so the lazy-list builder can be passed around as a
 * single object. Calling it forwards all captured values, together with the LazyListScope it
 * receives, to loadedItems.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

private class RoomsLazyListLambda(
    private val loaded: RoomsViewState.Content.Loaded,
    private val onImportantInfo: () -> Unit,
    private val importantInfoOpened: MutableState<Boolean>,
    private val onClick: (Long) -> Unit,
    private val onMoreReadClick: (Long) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * The same MutableState instance is passed on rather than its current value, so later writes
     * through it reach every holder.
     */
    override fun invoke(scope: LazyListScope) = loadedItems(
        loaded = loaded,
        onImportantInfo = onImportantInfo,
        importantInfoOpened = importantInfoOpened,
        onClick = onClick,
        onMoreReadClick = onMoreReadClick,
        scope = scope,
    )
}
