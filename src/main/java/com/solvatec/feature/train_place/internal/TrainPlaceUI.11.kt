package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.button4
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.placeDefault
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecSwitch
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import java.util.Locale
import kotlinx.coroutines.launch
import stg.presentation.business.Checkable

/**
 * Seat picker screen wrapped in a modal bottom sheet. It has a fixed header, a scrollable tariff
 * list and a fixed footer. The sheet itself only holds the non-refund text.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PlacesInformation(
    state: PlaceViewState,
    onSelectEnableRefund: (Boolean) -> Unit,
    onSelectListPlace: () -> Unit,
    onPreSelectListPlace: (Int) -> Unit,
    onClearSelectPlace: () -> Unit,
    onClose: () -> Unit,
) {
    // The sheet starts hidden. The only thing that opens it is the info icon next to the
    // non-refund label.
    val bottomState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // show() is a suspend function, so a click handler needs a composition-bound scope to launch
    // it. Pending animations are cancelled when this leaves composition.
    val coroutineScope = rememberCoroutineScope()

    ModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize(),
        sheetState = bottomState,
        sheetShape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp),
        sheetContent = {
            Text(
                text = stringResource(id = R.string.train_place_non_refund),
                style = SolvatecTheme.typography.h7,
                color = SolvatecTheme.colors.text.primary,
                modifier = Modifier.padding(16.dp)
            )
        },
        content = {
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Column {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                            // A short centered bar drawn as a drag-handle style marker above the
                            // title.
                            Divider(
                                color = SolvatecTheme.colors.stroke,
                                modifier = Modifier
                                    .width(30.dp)
                                    .height(3.dp)
                            )
                        }

                        Spacer(size = 8.dp)

                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Row(verticalAlignment = Alignment.Top) {
                                Text(
                                    text = stringResource(id = R.string.train_place_choose_seats),
                                    style = SolvatecTheme.typography.h4,
                                    color = SolvatecTheme.colors.text.primary,
                                    modifier = Modifier
                                )
                            }

                            // fillMaxWidth with End arrangement pushes the clear button to the
                            // right edge of the header row.
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                                // Clears the current pre-selection through onClearSelectPlace.
                                // This is separate from onClose, which leaves the screen.
                                TextButton(
                                    onClick = onClearSelectPlace,
                                    modifier = Modifier.wrapContentSize(),
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = SolvatecTheme.colors.primary,
                                        contentColor = SolvatecTheme.colors.accent
                                    )
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.train_place_choose_seats)
                                    )
                                }
                            }
                        }

                        Spacer(size = 8.dp)

                        Divider(color = SolvatecTheme.colors.stroke, modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp))
                    }

                    // The weight limits the list to the height the header and footer leave over.
                    // Long lists then scroll here instead of pushing the footer off screen.
                    Column(
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())) {
                        // A row is drawn as checked only when its tariff is Checkable.Checked. A
                        // tap reports tariff.value.number, not the row index, so numbering and
                        // list order may differ.
                        state.places.placeTariff.forEachIndexed { index, tariff ->
                            ItemView(tariff.value, tariff is Checkable.Checked) {
                                onPreSelectListPlace(tariff.value.number)
                            }

                            // Dividers go only between rows, never after the last one. An empty
                            // list draws nothing.
                            if (index < state.places.placeTariff.lastIndex)
                                Divider(color = SolvatecTheme.colors.stroke, thickness = 1.dp, modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp))
                        }
                    }

                    Column {
                        Divider(color = SolvatecTheme.colors.stroke, modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp))

                        Spacer(size = 14.dp)

                        Column(verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
                            // The whole non-refund row, with its switch and trailing spacer, is
                            // omitted when the places are not marked non-refundable.
                            if (state.places.nonRefundable) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(
                                            text = stringResource(id = R.string.train_place_non_refund),
                                            style = SolvatecTheme.typography.h7,
                                            color = SolvatecTheme.colors.text.primary
                                        )

                                        Spacer(size = 8.dp)

                                        // Opens the bottom sheet
                                        Icon(
                                            painter = painterResource(id = R.drawable.dialog_info_1), contentDescription = null,
                                            tint = SolvatecTheme.colors.icons,
                                            modifier = Modifier
                                                .clickable {
                                                    // Opening is animated and suspends, hence the launch
                                                    // rather than a direct call.
                                                    coroutineScope.launch {
                                                        bottomState.show()
                                                    }
                                                },
                                        )
                                    }

                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // The switch keeps no state of its own. It shows
                                        // state.scheme.enableNonRefundable and forwards the new
                                        // value, so it only flips once the caller updates state.
                                        // Its visibility comes from state.places.nonRefundable, a
                                        // separate flag.
                                        SolvatecSwitch(checked = state.scheme.enableNonRefundable, onCheckedChange = { onSelectEnableRefund(it) })

                                        Spacer(size = 10.dp)
                                    }
                                }

                                Spacer(size = 14.dp)
                            }

                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Row(verticalAlignment = Alignment.Top) {
                                    Text(
                                        text = stringResource(id = R.string.train_place_select_seats),
                                        style = SolvatecTheme.typography.h7,
                                        color = SolvatecTheme.colors.text.primary,
                                        modifier = Modifier
                                    )
                                }

                                Spacer(size = 12.dp)

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // An empty pre-selection shows a placeholder text instead of
                                    // seat chips.
                                    if (state.places.select.preSelect.isEmpty()) {
                                        Text(
                                            text = stringResource(id = R.string.train_place_no_seats),
                                            style = SolvatecTheme.typography.body2,
                                            color = SolvatecTheme.colors.text.accent,
                                        )
                                    } else {
                                        // The chips scroll horizontally so a long pre-selection
                                        // stays on one line. End arrangement keeps them
                                        // right-aligned when they fit.
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .horizontalScroll(rememberScrollState()),
                                            horizontalArrangement = Arrangement.End,
                                            verticalAlignment = Alignment.Top,
                                        ) {
                                            // Each chip is a fixed 30x20 dp box showing the place
                                            // value's toString().
                                            state.places.select.preSelect.forEachIndexed { index, place ->
                                                Box(
                                                    modifier = Modifier
                                                        .size(width = 30.dp, height = 20.dp)
                                                        .background(color = SolvatecTheme.colors.placeDefault),
                                                    contentAlignment = Alignment.Center,
                                                ) {
                                                    Text(
                                                        text = place.toString(),
                                                        style = SolvatecTheme.typography.body2,
                                                        color = SolvatecTheme.colors.text.white,
                                                    )
                                                }

                                                // The gap goes only between chips, none after the
                                                // last one.
                                                if (index < state.places.select.preSelect.lastIndex)
                                                    Spacer(size = 4.dp)
                                            }
                                        }
                                    }
                                }
                            }

                            Spacer(size = 8.dp)

                            // Confirms the pre-selected seats through onSelectListPlace. The
                            // colors pair the accent color with a fixed disabled shade.
                            SolvatecUnelevatedButton(
                                onClick = onSelectListPlace,
                                modifier = Modifier.fillMaxWidth(),
                                colors = accentButtonColors(
                                    accentColor = SolvatecTheme.colors.accent,
                                    disabledColor = Color(0xFFF0857F)
                                )
                            ) {
                                // The label is built as text, a space, then the count in
                                // parentheses only when something is pre-selected. With a "Select"
                                // resource and 3 seats the result is "SELECT (3)". With none it is
                                // "SELECT " with a trailing space. Locale.ROOT keeps the
                                // uppercasing the same on every device locale.
                                Text(
                                    text = "${stringResource(id = R.string.train_place_select)} ${if (state.places.select.preSelect.size > 0) { "(${state.places.select.preSelect.size})" } else ""}".uppercase(
                                        locale = Locale.ROOT
                                    ),
                                    style = SolvatecTheme.typography.button1
                                )
                            }

                            // The whole 32 dp full-width row is the tap target for cancel, not
                            // just the text.
                            Row(modifier = Modifier
                                .height(32.dp)
                                .fillMaxWidth()
                                .clickable { onClose() }, verticalAlignment = Alignment.CenterVertically) {
                                // Uppercased with Locale.ROOT for the same locale-independent
                                // casing as the select button.
                                Text(text = stringResource(id = R.string.train_place_cancel).uppercase(locale = Locale.ROOT), color = SolvatecTheme.colors.text.accent, textAlign = TextAlign.Center, style = SolvatecTheme.typography.button4, modifier = Modifier.fillMaxWidth())
                            }
                        }
                    }
                }
            }
        }
    )
}
