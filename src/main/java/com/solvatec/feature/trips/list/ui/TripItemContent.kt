/*
 * Renders one entry of a lazy trip list: the trip at the given index becomes a clickable
 * TripUniversalCard with an optional context menu, followed by a 16 dp gap. The constructor holds
 * the whole list, every callback and the menu state, and invoke runs once per item with that
 * item's index. Each callback is bound to the item's service data, so the card and the menu report
 * which trip was acted on.
 */
package com.solvatec.feature.trips.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.trips.common.ui.Service
import com.solvatec.feature.trips.common.ui.TripUniversalCard
import com.solvatec.feature.trips.list.store.ListViewState

/** Элемент списка поездок: карточка [TripUniversalCard] с контекстным меню и отступом снизу.
 *
 * Обработчики нажатий запоминаются через [remember] по ключам `onClick` и данным сервиса.
 */
internal class TripItemContent(
    private val items: List<ListViewState.Content.Loaded.Page.Content.Loaded.TripView>,
    private val onClick: (Service) -> Unit,
    private val isShowContextMenu: Boolean,
    private val onOpenContext: (Service) -> Unit,
    private val contextOpenedId: Long?,
    private val onCloseContext: () -> Unit,
    private val onRename: (Service, String) -> Unit,
    private val onDownloadExpense: (Service) -> Unit,
    private val onDownloadPlan: (Service) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val view = items[index]
        val data = view.data
        // Keyed on onClick and data, the remembered lambda stays the same across recompositions
        // until either key changes.
        val onCardClick = remember(onClick, data) { { onClick(data) } }
        val cardModifier = Modifier.clickable(onClick = onCardClick)
        // When menus are hidden, null is passed and the card shows no menu.
        val contextMenu: (@Composable () -> Unit)? = if (isShowContextMenu) {
            {
                // The menu shows as open only for the trip whose id equals contextOpenedId; with
                // contextOpenedId 7, only trip 7 opens. Opening reports this trip, while closing
                // calls onCloseContext without one.
                TripContextMenu(
                    data = data,
                    isOpen = contextOpenedId == data.id,
                    onOpenChange = { isOpen ->
                        if (isOpen) onOpenContext(data) else onCloseContext()
                    },
                    onRename = { title -> onRename(data, title) },
                    onDownloadExpense = { onDownloadExpense(data) },
                    onDownloadPlan = { onDownloadPlan(data) },
                    onClick = onClick,
                )
            }
        } else null
        // The card's "more" action invokes the same onClick with this trip as a tap on the card.
        val onMoreClick = remember(onClick, data) { { onClick(data) } }
        TripUniversalCard(
            data = data,
            modifier = cardModifier,
            contextMenu = contextMenu,
            onMoreClick = onMoreClick,
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}
