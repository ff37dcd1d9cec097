/*
 * Shows an air service's e-ticket line as secondary body text inside a column with horizontal
 * padding, then adds a 16 dp spacer below it. The column scope for the spacer and the service are
 * both supplied at construction.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.presentation.R
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

internal class AirServiceTicketItem(
    private val columnScope: ColumnScope,
    private val service: ServiceViewState.TripService.AirService,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The ticket value is the format argument of the eTicket string resource, so the
            // resource text decides where the ticket appears in the line.
            Text(
                text = stringResource(R.string.eTicket, service.ticket),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body,
            )
        }
        // The spacer is emitted after the padded column and outside it, through the stored
        // columnScope, so the gap follows the ticket text without the side padding.
        columnScope.Spacer(16.dp)
    }
}
