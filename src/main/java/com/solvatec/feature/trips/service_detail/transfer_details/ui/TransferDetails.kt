/*
 * Renders a read-only screen of transfer details for a trip service. TransferDetailsUi reads the
 * component's state flow and turns the close action into a dispatched message. It passes both down
 * to DetailsContentUi, which draws a scaffold with a top bar. The scaffold's body shows ContentUi,
 * which lists one field per non-null property of TransferDetailsViewState. State flows one way,
 * from the component into the UI; the only thing sent back is TransferDetailsMsg.Close.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.ui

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.service_detail.transfer_details.feature.TransferDetailsMsg
import com.solvatec.feature.trips.service_detail.transfer_details.feature.TransferDetailsViewState

import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.text.SolvatecText
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point that connects the TripsFeatureScope.TransferDetails component to the stateless
 * content composables below, so those composables can be previewed or reused with a plain state
 * and callback.
 */
@Composable
fun TransferDetailsUi(component: TripsFeatureScope.TransferDetails) {
    // collectAsState recomposes this function whenever the component emits a new
    // TransferDetailsViewState.
    val state by component.state.collectAsState()
    // The lambda is keyed on component, so it keeps the same identity across state-driven
    // recompositions and only changes when a different component instance is passed in.
    val onClose: () -> Unit = remember(component) {
        {
            component.dispatch(TransferDetailsMsg.Close)
        }
    }
    DetailsContentUi(state, onClose)
}

/**
 * Stateless layer: it takes the current state and a close callback and has no access to the
 * component.
 */
@Composable
fun DetailsContentUi(
    state: TransferDetailsViewState,
    onClose: () -> Unit
) {
    // The top bar's click handler is onClose, so tapping the bar's navigation control dispatches
    // Close through the lambda built in TransferDetailsUi.
    DesignSystemScaffold(topBar = {
        SolvatecTopBars.TopNavigationLeft(
            title = stringResource(id = R.string.sw_trips_transfer_details_title),
            modifier = Modifier,
            onClick = onClose,
        )
    }, backgroundColor = DesignSystemTheme.colors.surface.white, content = {
        Box(modifier = Modifier.padding(it)) {
            ContentUi(state = state)
        }
    })
}

/**
 * Lays out the detail fields inside a padded column with 16-space gaps.
 */
@Composable
fun ContentUi(state: TransferDetailsViewState) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(DesignSystemTheme.spaces.space16),
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16)
    ) {
        // weight(1f, fill = false) caps this column at the height left in the parent without
        // forcing it to fill that space. This gives verticalScroll a bounded height, so a long
        // list scrolls instead of overflowing.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16)
        ) {
            // Each block below draws its field only when its property is non-null, so missing data
            // leaves no empty row. onValueChange ignores input, so the shown value always comes
            // from state.
            state.departureTime?.let { departureTime ->
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = departureTime.value,
                    isEnabled = true,
                    onValueChange = {},
                    label = "",
                    isPasswordVisible = true,
                    isError = false,
                    trailingIcon = painterResource(id = stg.design.components.R.drawable.clock_icon),
                    placeholder = departureTime.title
                )
            }
            // departureDate matches the departureTime block, with the calendar icon in place of
            // the clock icon.
            state.departureDate?.let { departureDate ->
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = departureDate.value,
                    isEnabled = true,
                    onValueChange = {},
                    label = "",
                    isPasswordVisible = true,
                    isError = false,
                    trailingIcon = painterResource(id = stg.design.components.R.drawable.calendar),
                    placeholder = departureDate.title
                )
            }
            // timeArrival and dateArrival are used as the value directly. Their placeholders come
            // from string resources rather than from a title on the state.
            state.timeArrival?.let { timeArrival ->
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = timeArrival,
                    isEnabled = true,
                    onValueChange = {},
                    label = "",
                    isPasswordVisible = true,
                    isError = false,
                    trailingIcon = painterResource(id = stg.design.components.R.drawable.clock_icon),
                    placeholder = stringResource(id = R.string.sw_trips_transfer_time_car),
                )
            }
            state.dateArrival?.let { dateArrival ->
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = dateArrival,
                    isEnabled = true,
                    onValueChange = {},
                    label = "",
                    isPasswordVisible = true,
                    isError = false,
                    trailingIcon = painterResource(id = stg.design.components.R.drawable.calendar),
                    placeholder = stringResource(id = R.string.sw_trips_transfer_date_car),
                )
            }
            // arrivalNumber has no trailing icon, and its title is used as both label and
            // placeholder.
            state.arrivalNumber?.let { arrivalNumber ->
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = arrivalNumber.value,
                    isEnabled = true,
                    onValueChange = {},
                    label = arrivalNumber.title,
                    isPasswordVisible = true,
                    isError = false,
                    placeholder = arrivalNumber.title
                )
            }
            // includeTablet's label and placeholder use the same string resource, and it sets only
            // a trailing icon color, with no icon.
            state.includeTablet?.let { includeTablet ->
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = includeTablet,
                    isEnabled = true,
                    onValueChange = {},
                    label = stringResource(id = R.string.sw_trips_transfer_details_table),
                    isPasswordVisible = true,
                    isError = false,
                    placeholder = stringResource(id = R.string.sw_trips_transfer_details_table),
                    trailingIconColor = DesignSystemTheme.colors.surface.dark,
                )
            }
            // Notes use a multi-line TextArea with a supporting text line in place of a
            // single-line input.
            state.notes?.let { notes ->
                SolvatecText.TextArea(
                    modifier = Modifier.fillMaxWidth(),
                    value = notes,
                    onValueChange = {},
                    placeholder = stringResource(id = R.string.sw_trips_transfer_details_notes),
                    isError = false,
                    supportingText = stringResource(id = R.string.sw_trips_transfer_details_comment)
                )
            }
        }
    }
}
