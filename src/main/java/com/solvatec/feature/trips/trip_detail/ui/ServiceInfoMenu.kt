/*
 * Binds one service's info and its action callbacks into a composable that draws
 * ServiceContextMenuWrapper with that service's menu values. Whether the menu is open is kept in
 * remembered local state, not in info. Each action callback receives the service id, and every
 * action except adding a service also receives its type.
 */
package com.solvatec.feature.trips.trip_detail.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.feature.trips.common.ui.context_menu.ServiceContextMenuWrapper
import com.solvatec.feature.trips.trip_detail.store.Content

// Context menu of one service; every action except showing details closes the menu.
internal class ServiceInfoMenu(
    private val info: Content.ServiceInfo,
    private val onOpenServiceContext: (TripServicePartResponse.Type) -> Unit,
    private val onShare: (Long, TripServicePartResponse.Type) -> Unit,
    private val onDownload: (Long, TripServicePartResponse.Type) -> Unit,
    private val onRefund: (Long, TripServicePartResponse.Type) -> Unit,
    private val onAddService: (Long) -> Unit,
    private val onChange: (Long, TripServicePartResponse.Type) -> Unit,
    private val onService: (Long, TripServicePartResponse.Type) -> Unit,
    private val onShowDetailsContext: (TripServicePartResponse.Type) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // remember keeps this flag across recompositions at this call position. It starts closed
        // and is reset once this composable leaves the composition.
        var expanded by remember { mutableStateOf(false) }
        val contextMenuValues = info.contextMenuValues
        // onOpen toggles rather than sets, so opening while already expanded closes the menu; it
        // reports info.type in both cases. Action handlers run their callback first and only then
        // clear the flag. Details calls two callbacks in order, first with id and type, then with
        // type only.
        ServiceContextMenuWrapper(
            values = contextMenuValues,
            expanded = expanded,
            onOpen = {
                expanded = !expanded
                onOpenServiceContext(info.type)
            },
            onClose = { expanded = false },
            onShare = {
                onShare(info.service.id, info.type)
                expanded = false
            },
            onDownload = {
                onDownload(info.service.id, info.type)
                expanded = false
            },
            onRefund = {
                onRefund(info.service.id, info.type)
                expanded = false
            },
            onAddService = {
                onAddService(info.service.id)
                expanded = false
            },
            onChange = {
                onChange(info.service.id, info.type)
                expanded = false
            },
            onDetails = {
                onService(info.service.id, info.type)
                onShowDetailsContext(info.type)
            }
        )
    }
}
