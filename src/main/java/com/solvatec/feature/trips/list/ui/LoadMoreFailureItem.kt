/*
 * Renders one lazy-list item for a failed page. It builds, or reuses from the composition, a
 * no-argument action that reloads page.number through onReloadPage, and passes it to
 * LoadMoreFailure.
 */
package com.solvatec.feature.trips.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.solvatec.feature.trips.list.store.ListViewState

// List item shown when loading a page failed; retrying reloads that page.
private class LoadMoreFailureItem(
    private val onReloadPage: Function1<Int, Unit>,
    private val page: ListViewState.Content.Loaded.Page,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // With changed = 16 the masked value is 16, so the item skips whenever the composer allows
        // it. With changed = 17 the value is 17, and the body always runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(-1583140652)
            // Boolean or does not short-circuit, so both changed calls run and each stored
            // comparison value stays current.
            val reloadChanged = composer.changed(onReloadPage) or composer.changed(page)
            var reloadAction = composer.rememberedValue()
            if (reloadChanged || reloadAction === Composer.Companion.Empty) {
                reloadAction = {
                    onReloadPage(page.number)
                }
                composer.updateRememberedValue(reloadAction)
            }
            composer.endReplaceGroup()
            LoadMoreFailure(
                reloadAction as Function0<Unit>,
                composer,
                0,
            )
        }
    }
}
