/*
 * Keeps every argument of one Content call, including its changed and default flag ints, so a
 * composer can restart that call by invoking this object with a fresh Composer. The stored values
 * are handed back in capture order.
 */
package com.solvatec.feature.trips.list.ui

import androidx.compose.runtime.Composer

// Recomposition callback: runs Content again with the arguments captured at the last composition.
class ListUiLambda13(
    private val items: List<Any>,
    private val state: Boolean,
    private val isInitial: Boolean,
    private val isCompleted: Boolean,
    private val highlightedTripId: Long?,
    private val onOpenTripClick: Function1<Int, Unit>,
    private val onToggleTripContextMenuClick: Function0<Unit>,
    private val onOpenExpenseLinkClick: Function1<Int, Unit>,
    private val onDownloadExpenseClick: Function0<Unit>,
    private val onCloseExpenseClick: Function2<Long, String, Unit>,
    private val onRenameAsDuplicateClick: Function1<Int, Unit>,
    private val onCancelTripClick: Function1<Int, Unit>,
    private val onCancelClick: Function1<Int, Unit>,
    private val onOpenContextMenuClick: Function0<Unit>,
    private val changed: Int,
    private val default: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Each restart reuses the captured list and callbacks, so items is the list as it was at the
     * last composition, not a newer one.
     */
    override fun invoke(composer: Composer, force: Int) {
        // Arguments are positional and must follow Content's parameter order, including the
        // fourteen before composer. ORing 1 sets the lowest bit, Compose's force flag, so changed
        // = 6 arrives as 7 and the restarted call does not skip.
        Content(
            items,
            state,
            isInitial,
            isCompleted,
            highlightedTripId,
            onOpenTripClick,
            onToggleTripContextMenuClick,
            onOpenExpenseLinkClick,
            onDownloadExpenseClick,
            onCloseExpenseClick,
            onRenameAsDuplicateClick,
            onCancelTripClick,
            onCancelClick,
            onOpenContextMenuClick,
            composer,
            changed or 1,
            default,
        )
    }
}
