/*
 * Draws a radio-style icon for one fare, showing it as selected when its id equals the value that
 * tariffViewText derives from the shared fareId state.
 */
package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.icons
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

internal class FareRadioIcon(
    private val fare: TicketViewState.Fare,
    private val fareId: MutableState<String>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Every fare whose id does not equal the result of tariffViewText(fareId) gets the
        // unselected look, so at most one id counts as selected at a time.
        val isSelected = fare.id == tariffViewText(fareId)
        // The drawable and the tint switch on the same flag: ellipse_29 goes with the accent
        // colour and ellipse_30 goes with the icon colour.
        val painter = painterResource(if (isSelected) R.drawable.ellipse_29 else R.drawable.ellipse_30)
        val tint = if (isSelected) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
        // Because contentDescription is null, accessibility services get no label for this icon.
        Icon(painter = painter, tint = tint, contentDescription = null)
    }
}
