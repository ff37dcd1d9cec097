/*
 * Renders one entry of a lazy list of trip results. It takes the entry at the given index as a
 * trip and draws a block for each of its routes. Each block has a header row with the route
 * duration and, for indirect routes, a tappable info icon that calls the supplied callback. The
 * header is followed by each segment's view and then either a transfer view or a spacer. The
 * column scope captured at construction is used for the Spacer calls wrapped in with(columnScope),
 * while the Spacer calls inside Row blocks resolve in the row's scope.
 */
package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.iconsSecondary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

/**
 * Holds the list, the enclosing column scope and the info callback, so one instance can be invoked
 * once per index.
 */
internal class ItemContentLambda(
    private val items: List<Any?>,
    private val columnScope: ColumnScope,
    private val onInformationShow: () -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope, idx: Int) {
        // Throws if idx is outside items or the entry is not a TicketViewState.Trip.
        val itemData = (items[idx] as TicketViewState.Trip)
        // Routes are drawn one after another, each preceded by a gap, and an empty route list
        // draws nothing.
        itemData.routes.forEach { itemRoute ->
            with(columnScope) { Spacer(20.dp) }
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.clock_1),
                        contentDescription = "",
                        tint = SolvatecTheme.colors.iconsSecondary
                    )
                    Spacer(8.dp)
                    Text(
                        text = itemRoute.duration,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4
                    )
                }
                // Only indirect routes get the label and info icon, so direct routes show just the
                // duration in the header.
                if (itemRoute.indirectRoute) {
                    Spacer(8.dp)
                    // Filling the remaining width with End arrangement pushes the label and icon
                    // to the row's right edge.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.air_indirect_route),
                            color = SolvatecTheme.colors.text.accent,
                            style = SolvatecTheme.typography.body
                        )
                        Spacer(8.dp)
                        // Tapping this icon is the only place where onInformationShow is called.
                        Icon(
                            painter = painterResource(id = R.drawable.dialog_info_1),
                            contentDescription = null,
                            modifier = Modifier.clickable(
                                onClick = { onInformationShow() }
                            ),
                            tint = SolvatecTheme.colors.accent
                        )
                    }
                }
            }
            with(columnScope) { Spacer(8.dp) }
            (0 until itemRoute.segments.size).forEach { segmentIndex ->
                AirSegmentView(segment = itemRoute.segments[segmentIndex])
                // A connection segment is followed by a transfer view instead of a spacer. For
                // example, two segments where only the first is a connection render as segment,
                // transfer, segment, spacer.
                if (itemRoute.segments[segmentIndex].connectionSegment) {
                    AirTransferView(itemRoute.segments[segmentIndex])
                } else with(columnScope) { Spacer(8.dp) }
            }
        }
    }
}
