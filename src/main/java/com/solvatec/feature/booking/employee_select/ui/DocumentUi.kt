/*
 * Shows the state's documents as a vertical list of radio items and reports the user's choice back
 * to the component through dispatched messages. State comes from the component's state flow, and
 * every action goes out through component.dispatch. Picking a valid document sends SelectDocument
 * and then Close. The top bar's button sends only Close. While the state is reserved, clicks are
 * turned off and an attention message appears under the list.
 */
package com.solvatec.feature.booking.employee_select.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeExternalMsg
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeViewState
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

@Composable
internal fun DocumentUi(component: BookingFeatureApi.SelectEmployee) {
    // collectAsState recomposes this screen each time the component emits new state, so the
    // documents list and the isReserved flag read below stay current.
    val state by component.state.collectAsState()

    val backgroundColor = DesignSystemTheme.colors.surface.white

    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_employee_document),
                onClick = { component.dispatch(SelectEmployeeExternalMsg.Close) },
            )
        },
        backgroundColor = backgroundColor,
    ) {

        // Within this column the list takes weight(1f) and the informer does not, so the list
        // fills the leftover height and scrolls on its own while the informer stays fixed under
        // it.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {

            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {

                // The index is ignored. Each item wraps a document in value, and isChecked on the
                // wrapper sets which radio is shown as selected.
                state.documents.forEachIndexed { _, item ->

                    SolvatecListItem.Radio(
                        title = item.value.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(if (item.value.valid) 1f else 0.35f)
                            .clickable(
                                enabled = item.value.valid && !state.isReserved,
                                onClick = {
                                    component.dispatch(SelectEmployeeExternalMsg.SelectDocument(item.value.id))
                                    component.dispatch(SelectEmployeeExternalMsg.Close)
                                },
                            ),
                        subtitle = item.value.dueDate,
                        selected = item.isChecked,
                        enabled = !state.isReserved,
                        onClick = {
                            if (item.value.valid) {
                                // SelectDocument goes out before Close, so the component receives
                                // the chosen id before it is asked to close. The valid check means
                                // an item with valid = false does nothing here, just as its
                                // clickable modifier is turned off and it is drawn at 0.35 alpha.
                                component.dispatch(SelectEmployeeExternalMsg.SelectDocument(item.value.id))
                                component.dispatch(SelectEmployeeExternalMsg.Close)
                            }
                        },
                    )
                }
            }

            // This uses the same isReserved flag that disables the clicks above, so the message
            // appears exactly when the list stops responding.
            if (state.isReserved) {

                Box(
                    modifier = Modifier.padding(16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    SolvatecInformers.Attention(
                        items = listOf(stringResource(R.string.sw_booking_you_reserved_item)),
                    )
                }
            }
        }
    }
}
