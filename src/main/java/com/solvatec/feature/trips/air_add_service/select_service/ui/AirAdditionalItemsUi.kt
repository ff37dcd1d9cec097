/*
 * Renders the screen for choosing an extra item to add to an air ticket, driven entirely by the
 * state a store exposes. The entry composable observes that state and shows a placeholder, an
 * error view or the main layout. The main layout shows the ticket card, one radio per additional
 * item and a bottom button, and hands item choices and the button press to callbacks from its
 * caller.
 */
package com.solvatec.feature.trips.air_add_service.select_service.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.ErrorState
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItem
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsExternalMsg
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsViewState
import com.solvatec.feature.trips.common.ui.BottomControlPanel
import com.solvatec.feature.trips.common.ui.MiniServiceCardUi
import com.solvatec.feature.trips.common.ui.PreparingState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.selection.SolvatecSelection
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

@Composable
fun AirAdditionalItemsUi(store: Store<AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg>) {
    // collectAsState is called without an initial value, so store.state is a StateFlow; each newly
    // emitted state triggers recomposition.
    val state by store.state.collectAsState()
    // The scaffold's inner padding goes on the Box so every state's content stays clear of the
    // scaffold's own areas.
    DesignSystemScaffold(content = { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Binding the delegated state to a local lets the is checks smart-cast viewState,
            // which a delegated property cannot be.
            when (val viewState = state) {
                AirAdditionalItemsViewState.Preparing -> PreparingState()
                is AirAdditionalItemsViewState.Failure -> ErrorState(
                    error = viewState.error,
                    onUpdateState = {}
                )

                is AirAdditionalItemsViewState.Content -> Main(
                    viewState,
                    {},
                    {}
                )
            }
        }
    })
}

@Composable
private fun Main(
    content: AirAdditionalItemsViewState.Content,
    onSelect: (AirAdditionalItem) -> Unit,
    onClick: () -> Unit
) {
    Column {
        // weight(1f) gives this column whatever height the bottom panel leaves, so the panel stays
        // pinned below while only this part scrolls; verticalScroll comes after weight so it
        // scrolls within that bounded height.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = stringResource(R.string.sw_trips_your_air_ticket),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL
            )
            MiniServiceCardUi(content.service)

            Text(
                text = stringResource(R.string.sw_trips_what_add),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL
            )
            Column {
                // Radios follow the order of additionalItems, and an empty list leaves only the
                // headings; selection is read from isChecked in the state, so a click changes
                // nothing until new state arrives.
                content.additionalItems.forEach {
                    SolvatecSelection.Radio(
                        text = it.value.name,
                        selected = it.isChecked,
                        onClick = { onSelect(it.value.type) }
                    )
                }
            }
        }
        BottomControlPanel(
            text = stringResource(R.string.sw_trips_continue),
            onClick = onClick
        )
    }
}
