/*
 * Shows a modal bottom sheet where the user picks a passenger count and a fare class. Both values
 * start from the given dialog state and are edited only in local Compose state. They reach the
 * caller through onDone when the button is pressed, while dismissing the sheet calls onClose and
 * reports nothing.
 */
package today.solvatec.air_search.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search_redesign.R
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.list_select.SolvatecListSelect
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.theme.DesignSystemTheme
import today.solvatec.air_search.search.store.SearchViewState

/**
 * Edits stay local until Done, so the caller's state changes only through onDone.
 */
@Composable
internal fun FareAndPassenger(
    dialog: SearchViewState.SearchDialog,
    onClose: () -> Unit,
    onDone: (Int, AirTariffType) -> Unit,
) {
    // remember has no key, so if a new dialog arrives while this stays composed, the local count
    // and class keep their old values.
    var count by remember { mutableIntStateOf(dialog.count) }
    var selectedClass by remember { mutableStateOf(dialog.currentSelected) }
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onClose,
    ) {
        // The outer column scrolls, so the sheet's content stays reachable when it is taller than
        // the space available.
        Column(
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space24),
            modifier = Modifier.verticalScroll(rememberScrollState()),
        ) {
            Text(
                text = stringResource(R.string.sw_air_search_passenger_and_fare),
                style = DesignSystemTheme.typography.titleXS,
                color = DesignSystemTheme.colors.text.highestContrast,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
            ) {
                // The enable flags keep counter taps within the dialog's limits. For example, with
                // min 1, max 9 and count 9, increment is disabled and decrement is enabled, so a
                // tap takes the count to 8.
                SolvatecListSelect.OptionsSection(
                    counter = count.toString(),
                    showDivider = true,
                    onIncrementCounterClick = {
                        count = count.plus(1)
                    },
                    onDecrementCounterClick = {
                        count = count.minus(1)
                    },
                    incrementEnabled = count < dialog.maxPassenger,
                    decrementEnabled = count > dialog.minPassenger,
                    title = stringResource(R.string.sw_air_search_passengers),
                )
                Column(
                    verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8),
                ) {
                    // Radio selection compares each fare.fare with the locally held class, so the
                    // highlighted row follows the last tap rather than the original dialog value.
                    dialog.fares.forEach { fare ->
                        SolvatecListItem.Radio(
                            title = fare.text,
                            onClick = {
                                selectedClass = fare.fare
                            },
                            selected = fare.fare == selectedClass,
                        )
                    }
                }
            }
            // Passes the edited count and class; this button does not close the sheet itself.
            SolvatecButtons.Primary(
                text = stringResource(R.string.sw_air_search_done),
                sizes = ButtonSizes.Primary.Large,
                onClick = {
                    onDone(count, selectedClass)
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
