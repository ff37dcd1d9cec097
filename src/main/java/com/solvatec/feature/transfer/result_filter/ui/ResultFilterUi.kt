/*
 * Renders the filter screen for transfer search results and turns each user action into a message
 * dispatched to a store. ResultFilterUi collects the store's state and wraps each dispatch in a
 * callback. Main lays out a scaffold with a reset action, an apply button, a price range slider,
 * table option radios, optional travel policy radios and transfer type checkboxes. Radios and
 * checkboxes show what state.currentFilter holds, so a tap is visible only after the store emits
 * new state. The slider also keeps a local range so it can follow a drag. BottomConfirmButton
 * draws the apply button under a divider.
 */
package com.solvatec.feature.transfer.result_filter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solvatec.feature.transfer.R
import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.common.TravelPolicy
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg
import com.solvatec.feature.transfer.result_filter.store.ResultFilterState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.selection.SolvatecSelection
import stg.design.components.components.slider.SolvatecSlider
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

@Composable
public fun ResultFilterUi(store: Store<ResultFilterState, ResultFilterExternalMsg>) {
    // Every new state value emitted by the store recomposes the whole screen with the fresh
    // filter.
    val state by store.state.collectAsState()
    // Each callback only builds a message and dispatches it. Main never sees the store, so it can
    // be previewed or reused with plain lambdas.
    val onPriceRangeChange: (ClosedFloatingPointRange<Float>) -> Unit = { range ->
        store.dispatch(ResultFilterExternalMsg.OnPriceRangeChanged(range))
    }
    val onTableOptionChange: (Boolean) -> Unit = { include ->
        store.dispatch(ResultFilterExternalMsg.OnTableOptionChanged(include))
    }
    val onTravelPolicyClick: (TravelPolicy?) -> Unit = { travelPolicy ->
        store.dispatch(ResultFilterExternalMsg.OnTravelPolicyClicked(travelPolicy))
    }
    val onTransferTypeClick: (TransferType) -> Unit = { transferType ->
        store.dispatch(ResultFilterExternalMsg.OnTransferTypeClicked(transferType))
    }
    val onReset: () -> Unit = {
        store.dispatch(ResultFilterExternalMsg.OnReset)
    }
    val onApplyClick: () -> Unit = {
        store.dispatch(ResultFilterExternalMsg.OnApplyClicked)
    }
    val onBack: () -> Unit = {
        store.dispatch(ResultFilterExternalMsg.OnBack)
    }
    Main(
        state = state,
        onPriceRangeChange = onPriceRangeChange,
        onTableOptionChange = onTableOptionChange,
        onTravelPolicyClick = onTravelPolicyClick,
        onTransferTypeClick = onTransferTypeClick,
        onReset = onReset,
        onApplyClick = onApplyClick,
        onBack = onBack,
    )
}

@Composable
private fun Main(
    state: ResultFilterState,
    onPriceRangeChange: (ClosedFloatingPointRange<Float>) -> Unit,
    onTableOptionChange: (Boolean) -> Unit,
    onTravelPolicyClick: (TravelPolicy?) -> Unit,
    onTransferTypeClick: (TransferType) -> Unit,
    onReset: () -> Unit,
    onApplyClick: () -> Unit,
    onBack: () -> Unit,
) {
    // The reset text is drawn only while state.resetButtonVisible is true. The bottom bar holds
    // the apply button only while state.applyButtonVisible is true; otherwise it is empty.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_transfer_filters),
                actions = {
                    if (state.resetButtonVisible) {
                        Text(
                            text = stringResource(R.string.sw_transfer_reset),
                            modifier = Modifier.clickable(onClick = onReset),
                            style = DesignSystemTheme.typography.paragraphL,
                            color = DesignSystemTheme.colors.text.primary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                },
                onClick = onBack,
            )
        },
        bottomBar = {
            if (state.applyButtonVisible) {
                BottomConfirmButton(
                    text = stringResource(R.string.sw_transfer_apply),
                    onClick = onApplyClick,
                )
            }
        },
    ) { paddings ->
        val currentFilter = state.currentFilter

        // The first padding keeps the content clear of the top and bottom bars. The 16.dp padding
        // comes after verticalScroll, so it sits inside the scrolling area and scrolls with the
        // content.
        Column(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // Price range -------------------------------------------------------------------------
            Text(
                text = stringResource(R.string.sw_transfer_filter_price_label),
                style = DesignSystemTheme.typography.subtitleL,
            )
            Spacer(16.dp)

            val possiblePriceRange = state.possiblePriceRange
            // The local range is keyed on resetButtonVisible, so it is rebuilt from state only
            // when that flag flips, for example when a reset hides the button. It starts from the
            // filter's priceRange, or from the full possible range when none is set. Other state
            // updates, including a new possiblePriceRange, keep whatever the user last dragged to.
            var filterPriceRange by remember(state.resetButtonVisible) {
                mutableStateOf(currentFilter.priceRange ?: possiblePriceRange)
            }
            Row(Modifier.fillMaxWidth()) {
                val context = LocalContext.current
                // Both price fields are read-only, and their onValueChange ignores input, so the
                // price can only change through the slider. Each shows the formatted amount with
                // its last two characters cut off.
                SolvatecInputs.Input(
                    modifier = Modifier.weight(0.5f),
                    value = CurrencyReadable(filterPriceRange.start).format(ResourceManager { context }).dropLast(2),
                    isPasswordVisible = true,
                    isReadOnly = true,
                    placeholder = stringResource(R.string.sw_transfer_price_from),
                    label = "",
                    options = KeyboardOptions(keyboardType = KeyboardType.Number),
                    onValueChange = {},
                )
                Spacer(16.dp)
                SolvatecInputs.Input(
                    modifier = Modifier.weight(0.5f),
                    value = CurrencyReadable(filterPriceRange.endInclusive).format(ResourceManager { context }).dropLast(2),
                    isPasswordVisible = true,
                    isReadOnly = true,
                    placeholder = stringResource(R.string.sw_transfer_price_to),
                    label = "",
                    options = KeyboardOptions(keyboardType = KeyboardType.Number),
                    onValueChange = {},
                )
            }
            Spacer(16.dp)
            // The callback sets the local range first, so the thumbs follow the finger without
            // waiting for the store. It then dispatches every intermediate range the slider
            // reports during a drag.
            SolvatecSlider.Range(
                modifier = Modifier.fillMaxWidth(),
                value = filterPriceRange,
                range = possiblePriceRange,
                onValueChange = { newRange ->
                    filterPriceRange = newRange
                    onPriceRangeChange(newRange)
                },
            )

            Spacer(24.dp)

            // Include table -----------------------------------------------------------------------
            Text(
                text = stringResource(R.string.sw_transfer_with_table_filter),
                style = DesignSystemTheme.typography.subtitleL,
            )
            Spacer(12.dp)

            // The two radios are compared with false and true explicitly. If this value can be
            // null, neither radio appears selected.
            val includeTableOption = currentFilter.includeTableOption
            SolvatecSelection.Radio(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_transfer_table_option_not_included),
                selected = includeTableOption == false,
                onClick = { onTableOptionChange(false) },
            )
            Spacer(4.dp)
            SolvatecSelection.Radio(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_transfer_table_option_included),
                selected = includeTableOption == true,
                onClick = { onTableOptionChange(true) },
            )

            // Travel policies ---------------------------------------------------------------------
            val possibleTravelPolicies = state.possibleTravelPolicies
            // A null list hides the whole travel policy section, heading included. An empty list
            // still shows the heading, plus the "not selected" radio when that radio applies.
            if (possibleTravelPolicies != null) {
                Spacer(24.dp)

                Text(
                    text = stringResource(R.string.sw_transfer_travel_policy),
                    style = DesignSystemTheme.typography.subtitleL,
                )
                Spacer(12.dp)

                // The "not selected" choice is offered only when state.selfTravelPolicy is null.
                // Tapping it dispatches null as the chosen policy.
                if (state.selfTravelPolicy == null) {
                    SolvatecSelection.Radio(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.sw_transfer_travel_policy_not_selected),
                        selected = currentFilter.travelPolicy == null,
                        onClick = { onTravelPolicyClick(null) },
                    )
                }

                // Selection is matched by id rather than by object equality. A policy whose id
                // matches the filter's policy shows as selected even if its other fields differ.
                possibleTravelPolicies.forEach { travelPolicy ->
                    Spacer(4.dp)
                    SolvatecSelection.Radio(
                        modifier = Modifier.fillMaxWidth(),
                        text = travelPolicy.name,
                        selected = currentFilter.travelPolicy?.id == travelPolicy.id,
                        onClick = { onTravelPolicyClick(travelPolicy) },
                    )
                }
            }

            // Transfer types ----------------------------------------------------------------------
            Spacer(24.dp)

            Text(
                text = stringResource(R.string.sw_transfer_transfer_type),
                style = DesignSystemTheme.typography.subtitleL,
            )
            Spacer(12.dp)

            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // A transfer type with a null name is skipped; return@forEach moves on to the next
                // item. A null transferTypes set leaves every box unchecked. Spacing between
                // checkboxes comes from spacedBy, not from Spacer calls.
                state.possibleTransferTypes.forEach { transferType ->
                    val text = transferType.name ?: return@forEach
                    SolvatecSelection.Checkbox(
                        modifier = Modifier.fillMaxWidth(),
                        text = text,
                        checked = currentFilter.transferTypes?.contains(transferType) == true,
                        onClick = { onTransferTypeClick(transferType) },
                    )
                }
            }
        }
    }
}

/**
 * Takes only a label and a click handler, so it has no knowledge of filter state; Main decides
 * whether to show it.
 */
@Composable
private fun BottomConfirmButton(
    text: String,
    onClick: () -> Unit,
) {
    // Box stacks its children at the top start. The divider therefore lies along the top edge,
    // inside the area left empty by the button's 16.dp padding.
    Box(Modifier.fillMaxWidth()) {
        SolvatecOthers.Divider()

        SolvatecButtons.Primary(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            text = text,
            sizes = ButtonSizes.Primary.Large,
            onClick = onClick,
        )
    }
}
