package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.SolvatecSwitch
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.PlaceType
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import stg.design.theme.DesignSystemScaffold

/**
 * Search place success screen: the train title, the seat selection lists,
 * the non-refundable option and the cart button.
 */
@Composable
private fun SearchPlaceSuccess(
    viewState: PlaceViewState,
    onTrainInformationShow: () -> Unit,
    onServiceInformationShow: () -> Unit,
    onRefundInformationShow: () -> Unit,
    onSelectPlace: (String, PlaceType, Int, Int) -> Unit,
    onSelectListPlaces: () -> Unit,
    onPreSelectListPlace: (Int) -> Unit,
    onSelectEnableRefund: (Boolean) -> Unit,
    onClearSelectPlace: () -> Unit,
    onToCart: () -> Unit,
    onClose: () -> Unit,
) {
    // A single scroll state for the whole upper column, remembered so the position survives
    // recomposition.
    val scrollState = rememberScrollState()
    // Visibility flag for the full-screen seat sheet. The card's scheme sets it to true and the
    // sheet's dismiss sets it back to false. It uses remember, so it survives recomposition but
    // not a configuration change.
    val placesInformation = remember { mutableStateOf(false) }
    DesignSystemScaffold(
        topBar = {
            TopAppBarUi(onClose)
        },
        content = {
            if (placesInformation.value) {
                // Drawn only while the flag is set. Resetting the flag on dismiss is what allows
                // the sheet to be reopened by tapping the scheme again.
                BottomSheetDialog(
                    type = BottomSheetType.FULL,
                    onDismiss = {
                        placesInformation.value = false
                    },
                    shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // The sheet reads the same viewState as the screen behind it, so a selection
                    // made there shows on the main screen after the next recomposition.
                    SearchPlaceSuccessSheet(
                        viewState,
                        onSelectEnableRefund,
                        onSelectListPlaces,
                        onPreSelectListPlace,
                        onClearSelectPlace
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp, 0.dp)
            ) {
                // weight(1f, false) lets this scrolling column take at most the height left after
                // the bottom block, without being forced to fill it. That keeps the refund switch
                // and cart button pinned at the bottom; without the weight, long seat lists would
                // push them off screen.
                Column(
                    Modifier
                        .weight(1f, false)
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 7:1 weights give the title most of the width and keep the info icon
                        // at the end. A long title wraps instead of pushing the icon out.
                        Row(
                            modifier = Modifier
                                .weight(7f),
                            verticalAlignment = Alignment.Top
                        ) {

                            Text(
                                text = viewState.trainTitle,
                                color = SolvatecTheme.colors.text.primary,
                                style = SolvatecTheme.typography.h5
                            )
                        }
                        Row(
                            modifier = Modifier
                                .weight(1f),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            Icon(
                                modifier = Modifier
                                    .clickable { onTrainInformationShow() },
                                painter = painterResource(R.drawable.dialog_info_1),
                                contentDescription = null,
                                tint = SolvatecTheme.colors.icons
                            )
                        }
                    }
                    Spacer(8.dp)
                    Text(
                        text = viewState.travellersInfo,
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.body2
                    )
                    Spacer(8.dp)
                    Divider(
                        color = SolvatecTheme.colors.stroke, modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                    Spacer(16.dp)
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = solvatecShapes.large,
                        border = BorderStroke(1.dp, SolvatecTheme.colors.tertiary)
                    ) {
                        // The card receives the sheet flag directly so that tapping the scheme can
                        // open the sheet without another callback.
                        SearchPlaceSuccessCard(
                            viewState,
                            onSelectPlace,
                            onServiceInformationShow,
                            placesInformation
                        )
                    }
                    Spacer(14.dp)
                    Column(Modifier.fillMaxWidth()) {
                        // The per-type layout is used only when at least one group has a type
                        // other than DEFAULT. The else branch covers two cases: no groups at all,
                        // which shows the "no seats" note, and only DEFAULT groups, which shows
                        // their numbers beside the heading with no type label.
                        if (viewState.scheme.select.places.isNotEmpty() && viewState.scheme.select.places.any { it.first != PlaceType.DEFAULT }) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.train_place_select_seats),
                                    color = SolvatecTheme.colors.text.primary,
                                    style = SolvatecTheme.typography.h7
                                )
                            }
                            Spacer(8.dp)
                            viewState.scheme.select.places.forEach {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(verticalAlignment = Alignment.Top) {
                                        Text(
                                            text = when (it.first) {
                                                PlaceType.UP -> stringResource(R.string.train_place_seat_up)
                                                PlaceType.BOTTOM -> stringResource(R.string.train_place_seat_bottom)
                                                PlaceType.ALL -> stringResource(R.string.train_place_seat_all)
                                                PlaceType.DEFAULT -> stringResource(R.string.train_place_seat_default)
                                            }, color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.body
                                        )
                                    }
                                    Spacer(12.dp)
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .horizontalScroll(rememberScrollState()),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Each seat is a 30×20 dp box filled with the seat's own
                                        // colour, with its number in white on top.
                                        it.second.forEachIndexed { index, place ->
                                            Box(
                                                modifier = Modifier
                                                    .size(30.dp, 20.dp)
                                                    .background(place.color),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = place.number,
                                                    color = SolvatecTheme.colors.text.white,
                                                    style = SolvatecTheme.typography.body2
                                                )
                                            }
                                            // The gap goes only between boxes, so the row ends
                                            // flush with the last seat.
                                            if (index < it.second.lastIndex) {
                                                Spacer(4.dp)
                                            }
                                        }
                                    }
                                }
                                // Vertical gap after each type row, including the last one.
                                Spacer(4.dp)
                            }
                        } else {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row {
                                    Text(
                                        text = stringResource(R.string.train_place_select_seats),
                                        color = SolvatecTheme.colors.text.primary,
                                        style = SolvatecTheme.typography.h7
                                    )
                                }
                                if (viewState.scheme.select.places.isEmpty()) {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        Text(
                                            text = stringResource(R.string.train_place_no_seats),
                                            color = SolvatecTheme.colors.text.accent,
                                            style = SolvatecTheme.typography.body2
                                        )
                                    }
                                } else {
                                    // Only DEFAULT groups reach this branch, so the seats are
                                    // shown without a type label, in the same row as the heading.
                                    viewState.scheme.select.places.forEach { pair ->
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .horizontalScroll(rememberScrollState()),
                                            horizontalArrangement = Arrangement.End,
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            pair.second.forEachIndexed { index, place ->
                                                Box(
                                                    modifier = Modifier
                                                        .size(30.dp, 20.dp)
                                                        .background(place.color),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    Text(
                                                        text = place.number,
                                                        color = SolvatecTheme.colors.text.white,
                                                        style = SolvatecTheme.typography.body2
                                                    )
                                                }
                                                if (index < pair.second.lastIndex) {
                                                    Spacer(4.dp)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            Spacer(8.dp)
                        }
                    }
                }
                Column {
                    Spacer(4.dp)
                    Divider(
                        color = SolvatecTheme.colors.stroke, modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                    Spacer(8.dp)
                    // The non-refundable row appears only when the scheme allows it. The switch is
                    // controlled: it shows viewState.scheme.enableNonRefundable and changes only
                    // after the caller updates the state through onSelectEnableRefund.
                    if (viewState.scheme.nonRefundable) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.train_place_non_refund),
                                    color = SolvatecTheme.colors.text.primary,
                                    style = SolvatecTheme.typography.h7
                                )
                                Spacer(8.dp)
                                Icon(
                                    modifier = Modifier
                                        .clickable { onRefundInformationShow() },
                                    painter = painterResource(R.drawable.dialog_info_1),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.icons
                                )
                            }
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                SolvatecSwitch(
                                    checked = viewState.scheme.enableNonRefundable,
                                    onCheckedChange = {
                                        onSelectEnableRefund(it)
                                    }
                                )
                                Spacer(10.dp)
                            }
                        }
                        Spacer(8.dp)
                    }
                    SolvatecUnelevatedButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onToCart() },
                        colors = accentButtonColors(
                            backgroundColor = SolvatecTheme.colors.accent,
                            disabledBackgroundColor = Color(240, 133, 127)
                        ),
                        enabled = viewState.scheme.select.places.isNotEmpty(),
                        content = {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Grey when nothing is selected, white otherwise. This mirrors
                                    // the button's enabled condition.
                                    Text(
                                        text = stringResource(R.string.train_place_to_cart),
                                        style = SolvatecTheme.typography.h7,
                                        color = if (viewState.scheme.select.places.isEmpty()) SolvatecTheme.colors.text.secondary else SolvatecTheme.colors.text.white
                                    )
                                }
                                Box(
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "${viewState.scheme.count} ₽",
                                        style = SolvatecTheme.typography.h7,
                                        fontWeight = FontWeight.Medium,
                                        color = if (viewState.scheme.select.places.isEmpty()) SolvatecTheme.colors.text.secondary else SolvatecTheme.colors.text.white
                                    )
                                }
                            }
                        }
                    )
                    Spacer(8.dp)
                }
            }
        }
    )
}

/**
 * Car card: the car title with the service info icon, and a clickable, fixed-height scheme.
 * Tapping the scheme sets placesInformation, which opens the full seat sheet owned by
 * SearchPlaceSuccess.
 */
@Composable
private fun SearchPlaceSuccessCard(
    viewState: PlaceViewState,
    onSelectPlace: (String, PlaceType, Int, Int) -> Unit,
    onServiceInformationShow: () -> Unit,
    placesInformation: MutableState<Boolean>,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The car title is the seat label followed by carNumber. For example, carNumber 5
            // renders as the label, a space, then "5".
            Text(
                text = "${stringResource(R.string.train_place_seat)} ${viewState.scheme.carNumber}",
                style = SolvatecTheme.typography.h7,
                color = SolvatecTheme.colors.text.primary
            )
            Spacer(10.dp)
            // An empty weighted box and the weighted icon row split the width left after the title
            // equally. This pushes the info icon to the far end.
            Box(
                modifier = Modifier.weight(1f)
            )
            Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.End) {
                Icon(
                    modifier = Modifier
                        .clickable { onServiceInformationShow() },
                    painter = painterResource(R.drawable.dialog_info_1),
                    contentDescription = null,
                    tint = SolvatecTheme.colors.icons
                )
            }
        }
        Spacer(16.dp)
        // Tapping the scheme opens the full seat list in the bottom sheet.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .clickable { placesInformation.value = true },
            shape = RoundedCornerShape(8.dp)
        ) {
            // Every group's seats are flattened into one highlight list. Types fall back to an
            // empty list when schemes or its second element is null. Taps on this grid go to
            // onSelectPlace, while the sheet wires the same grid to onPreSelectListPlace.
            GridView(
                viewState.scheme.scheme,
                viewState.scheme.select.places.mapNotNull { it.second }.flatten(),
                viewState.schemes?.second?.types ?: listOf(),
                onSelectPlace
            )
        }
    }
}

/**
 * Full-screen sheet content: the car title, an enlarged scheme, a summary of the chosen seats with
 * a clear action, a confirm action, and the non-refund switch. All state changes go through the
 * callbacks; this function keeps no state of its own.
 */
@Composable
private fun SearchPlaceSuccessSheet(
    viewState: PlaceViewState,
    onSelectEnableRefund: (Boolean) -> Unit,
    onSelectListPlaces: () -> Unit,
    onPreSelectListPlace: (Int) -> Unit,
    onClearSelectPlace: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier,
                text = "${stringResource(R.string.train_place_seat)} ${viewState.scheme.carNumber}",
                style = SolvatecTheme.typography.h7,
                color = SolvatecTheme.colors.text.primary
            )
        }
        Spacer(8.dp)
        Divider(
            color = SolvatecTheme.colors.stroke, modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
        Spacer(16.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // The weight gives the grid whatever height is left after the summary row, confirm
            // button and switch below it.
            Box(modifier = Modifier.weight(1f)) {
                // Same inputs as the card's grid, but taps go to onPreSelectListPlace. Selection
                // here feeds the sheet's summary row, and the choice is confirmed through
                // onSelectListPlaces.
                GridView(
                    viewState.scheme.scheme,
                    viewState.scheme.select.places.mapNotNull { it.second }.flatten(),
                    viewState.schemes?.second?.types ?: listOf(),
                    onClick = onPreSelectListPlace
                )
            }
            Spacer(10.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                    shape = solvatecShapes.large,
                    elevation = 0.dp
                ) {
                    Column(
                        modifier = Modifier.padding(
                            start = 16.dp, end = 10.dp, top = 10.dp, bottom = 10.dp
                        )
                    ) {
                        Text(
                            text = stringResource(R.string.train_place_seat) + ":",
                            maxLines = 1,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                        Spacer(4.dp)
                        Row(
                            modifier = Modifier.horizontalScroll(rememberScrollState()),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // DEFAULT groups are skipped in this summary, unlike the main screen,
                            // where they are listed. A spacer follows every seat, including the
                            // last one.
                            viewState.scheme.select.places.forEach { type ->
                                if (type.first != PlaceType.DEFAULT) {
                                    type.second.forEach { place ->
                                        Box(
                                            modifier = Modifier
                                                .size(30.dp, 20.dp)
                                                .background(place.color),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text(
                                                text = place.number,
                                                style = SolvatecTheme.typography.body2,
                                                color = SolvatecTheme.colors.text.white
                                            )
                                        }
                                        Spacer(4.dp)
                                    }
                                }
                            }
                        }
                    }
                }
                // Clears the selection through the caller only. The sheet's visibility flag is
                // untouched, so the sheet stays open.
                Icon(
                    modifier = Modifier
                        .clickable { onClearSelectPlace() },
                    painter = painterResource(R.drawable.bag_delete),
                    contentDescription = null,
                    tint = SolvatecTheme.colors.accent
                )
            }
            Spacer(16.dp)
            // Confirms the pre-selected seats through onSelectListPlaces. It reuses the "select
            // seats" heading string as its label.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelectListPlaces() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.train_place_select_seats),
                    style = SolvatecTheme.typography.h7,
                    color = SolvatecTheme.colors.text.primary
                )
            }
            Spacer(16.dp)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Bound to the same enableNonRefundable as the main screen's switch. Here it is shown
            // whether or not scheme.nonRefundable is set.
            SolvatecSwitch(
                checked = viewState.scheme.enableNonRefundable,
                onCheckedChange = {
                    onSelectEnableRefund(it)
                }
            )
            Spacer(10.dp)
            Text(
                text = stringResource(R.string.train_place_non_refund),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body
            )
            Spacer(10.dp)
        }
        Spacer(10.dp)
    }
}
