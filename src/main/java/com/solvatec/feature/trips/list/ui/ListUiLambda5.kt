/*
 * Keeps every argument of one ListUi call, including its changed and default flag ints, so a
 * composer can restart that call by invoking this object with a fresh Composer. The stored values
 * are passed back in capture order.
 */
package com.solvatec.feature.trips.list.ui

import androidx.compose.runtime.Composer

import com.solvatec.feature.trips.list.store.ListViewState

// Recomposition callback: runs the list screen again with the arguments captured at the last composition.
class ListUiLambda5(
    private val state: ListViewState,
    private val onBackClick: Function0<Unit>,
    private val onTabSelect: Function1<Int, Unit>,
    private val onRefresh: Function0<Unit>,
    private val onLoadMore: Function0<Unit>,
    private val onMenuDismiss: Function0<Unit>,
    private val onMenuOpen: Function1<Long, Unit>,
    private val onPageReload: Function1<Int, Unit>,
    private val onTripRename: Function2<Long, String, Unit>,
    private val onExpenseDownload: Function1<Long, Unit>,
    private val onPlanDownload: Function1<Long, Unit>,
    private val onErrorRetry: Function0<Unit>,
    private val onTripClick: Function1<Long, Unit>,
    private val changed: Int,
    private val default: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * A restart reuses the captured state snapshot and callbacks from the last composition.
     */
    override fun invoke(composer: Composer, force: Int) {
        // Arguments are positional and must follow ListUi's parameter order. ORing 1 sets the
        // lowest bit, Compose's force flag, so changed = 4 arrives as 5 and the restarted call
        // does not skip.
        ListUi(
            state,
            onBackClick,
            onTabSelect,
            onRefresh,
            onLoadMore,
            onMenuDismiss,
            onMenuOpen,
            onPageReload,
            onTripRename,
            onExpenseDownload,
            onPlanDownload,
            onErrorRetry,
            onTripClick,
            composer,
            changed or 1,
            default,
        )
    }
}
