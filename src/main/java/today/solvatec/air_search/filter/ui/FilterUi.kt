/*
 * Renders the air search filter screen in Compose from a Store of FilterViewState and
 * FilterExternalMsg. FilterUi collects the store's state, wraps each user action in a message
 * dispatch, and passes the state and these callbacks to the stateless Main. Main builds a scaffold
 * with a top bar that can show a reset action, a bottom apply panel and the scrollable Loaded
 * body. Loaded shows quick-filter chips, change checkboxes, travel policy radios and three rows
 * that open the time, route and company filters. Data flows down from the store as state, and
 * every interaction goes back to it only as a dispatched message.
 */
package today.solvatec.air_search.filter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.air_search_redesign.R

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R as BaseR
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.menu.CellRowUniversal
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.selection.SolvatecSelection
import stg.design.components.layouts.SolvatecFlowLayouts
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

import today.solvatec.air_search.common.AirAnalyticEvent
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.common.ui.BottomControlPanel
import today.solvatec.air_search.filter.store.FilterExternalMsg
import today.solvatec.air_search.filter.store.FilterViewState
import today.solvatec.air_search.filter.store.QuickFilter

@Composable
fun FilterUi(
    store: Store<FilterViewState, FilterExternalMsg>,
) {
    // The by delegate reads the collected value, so every new state the store emits recomposes
    // this function and everything below it with fresh data.
    val state by store.state.collectAsState()

    // Each callback is remembered with store as its key, so the same lambda instance is kept
    // across recompositions and children can skip recomposing. A different store instance creates
    // new lambdas that dispatch to it.
    val onClose = remember(store) { { store.dispatch(FilterExternalMsg.Close) } }
    val onQuickFilter = remember(store) { { it: QuickFilter -> store.dispatch(FilterExternalMsg.QuickFilterSelected(it)) } }
    val onChange = remember(store) { { it: AirSearchRequest.Filters.Changes -> store.dispatch(FilterExternalMsg.ChangeSelected(it)) } }
    val onTime = remember(store) { { store.dispatch(FilterExternalMsg.TimeClicked) } }
    val onRoute = remember(store) { { store.dispatch(FilterExternalMsg.RouteClicked) } }
    val onAirCompany = remember(store) { { store.dispatch(FilterExternalMsg.CompaniesClicked) } }
    // Apply is dispatched before its analytics event, so the store handles the apply action first
    // and the FilterApplied event is sent after it.
    val onApply = remember(store) {
        {
            store.dispatch(FilterExternalMsg.Apply)
            store.dispatch(FilterExternalMsg.SendAnalytic(AirAnalyticEvent.Filters.FilterApplied))
        }
    }
    // Reset follows the same order as apply: the Reset message first, then the ResetPressed
    // analytics event.
    val onReset = remember(store) {
        {
            store.dispatch(FilterExternalMsg.Reset)
            store.dispatch(FilterExternalMsg.SendAnalytic(AirAnalyticEvent.Filters.ResetPressed))
        }
    }
    val onTravelPolicy = remember(store) { { it: String -> store.dispatch(FilterExternalMsg.TravelPolicySelected(it)) } }

    Main(
        state = state,
        onClose = onClose,
        onQuickFilter = onQuickFilter,
        onChange = onChange,
        onTime = onTime,
        onRoute = onRoute,
        onAirCompany = onAirCompany,
        onApply = onApply,
        onReset = onReset,
        onTravelPolicy = onTravelPolicy,
    )

    // Reports the screen opening once per composition entry
    LaunchedEffect(Unit) {
        // The key is Unit, so a new store instance passed on recomposition does not restart this
        // effect. The Opened event goes only to the store present when the effect first started.
        store.dispatch(FilterExternalMsg.SendAnalytic(AirAnalyticEvent.Filters.Opened))
    }
}

/**
 * Takes plain state and lambdas with no store, so the preview below can render the screen with
 * empty callbacks.
 */
@Composable
internal fun Main(
    state: FilterViewState,
    onClose: () -> Unit,
    onQuickFilter: (QuickFilter) -> Unit,
    onChange: (AirSearchRequest.Filters.Changes) -> Unit,
    onTime: () -> Unit,
    onRoute: () -> Unit,
    onAirCompany: () -> Unit,
    onApply: () -> Unit,
    onReset: () -> Unit,
    onTravelPolicy: (String) -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_air_filters),
                actions = {
                    if (state.isShowReset) {
                        // The reset action is a plain clickable Text shown only while isShowReset
                        // is true, so a click there calls onReset.
                        Text(
                            modifier = Modifier.clickable(onClick = onReset),
                            text = stringResource(R.string.sw_air_reset),
                            color = DesignSystemTheme.colors.text.primary,
                            style = DesignSystemTheme.typography.paragraphL,
                        )
                    }
                },
                onClick = onClose,
            )
        },
        bottomBar = {
            BottomControlPanel(
                visible = state.isShowApplyButton,
                onSave = onApply,
                buttonText = stringResource(R.string.sw_air_apply)
            )
        }
    ) {
        // it is the inner padding the scaffold gives its content, so the body is not drawn under
        // the top bar or the bottom panel.
        Loaded(
            modifier = Modifier.padding(it),
            state = state,
            onQuickFilter = onQuickFilter,
            onChange = onChange,
            onTime = onTime,
            onRoute = onRoute,
            onAirCompany = onAirCompany,
            onTravelPolicy = onTravelPolicy,
        )
    }
}

@Composable
private fun Loaded(
    state: FilterViewState,
    onQuickFilter: (QuickFilter) -> Unit,
    onChange: (AirSearchRequest.Filters.Changes) -> Unit,
    onTime: () -> Unit,
    onRoute: () -> Unit,
    onAirCompany: () -> Unit,
    onTravelPolicy: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding, so the 16dp padding is part of the scrolled content and
    // moves with it. Sections are spaced 24dp apart.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        SolvatecFlowLayouts.Row {
            // Each chip sends back its own QuickFilter through chip.value.value. The chip's colour
            // follows its isChecked flag, so the highlight changes only after the store emits a
            // new state.
            state.chips.forEach { chip ->
                SolvatecChips.Primary(
                    modifier = Modifier.clickable(onClick = remember(onQuickFilter, chip) { { onQuickFilter(chip.value.value) } }),
                    colors = if (chip.isChecked) ChipColors.deep() else ChipColors.mediumGray(),
                    sizes = ChipSizes.big(),
                    type = ChipTypes.round(),
                    text = chip.value.text
                )
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(R.string.sw_air_changes),
                style = DesignSystemTheme.typography.subtitleL,
            )
            Column {
                // The checkbox shows the change's isChecked flag and sends the Changes value to
                // onChange on each click. Whether that click checks or unchecks the box is left to
                // the store, and the result shows on the next state.
                state.changes.forEach { change ->
                    SolvatecSelection.Checkbox(
                        text = change.value.text,
                        checked = change.isChecked,
                        onClick = remember(onChange, change) { { onChange(change.value.value) } }
                    )
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(R.string.sw_air_travel_policy),
                style = DesignSystemTheme.typography.subtitleL,
            )
            Column {
                // A single flag, canChangeTravelPolicy, enables or disables every radio at once. A
                // click sends the policy's string id, not the whole item.
                state.travelPolicy.forEach { policy ->
                    SolvatecSelection.Radio(
                        enabled = state.canChangeTravelPolicy,
                        text = policy.value.text,
                        selected = policy.isChecked,
                        onClick = remember(onTravelPolicy, policy) { { onTravelPolicy(policy.value.id) } }
                    )
                }
            }
        }

        // The row itself and its trailing arrow icon both call onTime, so a tap anywhere on the
        // row opens the time filter. timeCount fills the chip and can be null, as in the preview.
        SolvatecMenu.CellRowUniversal(
            singleLineText = stringResource(R.string.sw_air_time_filter),
            chipText = state.timeCount,
            endIcon = CellRowUniversal.Icon(
                id = BaseR.drawable.right,
                tint = DesignSystemTheme.colors.surface.black,
                onClick = onTime,
            ),
            isDivider = true,
            bigFont = false,
            padding = CellRowUniversal.Padding.NONE,
            backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
            modifier = Modifier.clickable(onClick = onTime),
        )

        // Works like the time row, but uses routesCount and onRoute for the routes filter.
        SolvatecMenu.CellRowUniversal(
            singleLineText = stringResource(R.string.sw_air_routes_filter),
            chipText = state.routesCount,
            endIcon = CellRowUniversal.Icon(
                id = BaseR.drawable.right,
                tint = DesignSystemTheme.colors.surface.black,
                onClick = onRoute,
            ),
            isDivider = true,
            bigFont = false,
            padding = CellRowUniversal.Padding.NONE,
            backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
            modifier = Modifier.clickable(onClick = onRoute),
        )

        // Works like the time row, but uses companiesCount and onAirCompany for the airline
        // company filter.
        SolvatecMenu.CellRowUniversal(
            singleLineText = stringResource(R.string.sw_air_company_filter),
            chipText = state.companiesCount,
            endIcon = CellRowUniversal.Icon(
                id = BaseR.drawable.right,
                tint = DesignSystemTheme.colors.surface.black,
                onClick = onAirCompany,
            ),
            isDivider = true,
            bigFont = false,
            padding = CellRowUniversal.Padding.NONE,
            backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
            modifier = Modifier.clickable(onClick = onAirCompany),
        )
    }
}

@Preview
@Composable
private fun FilterPreview() {
    // The preview state has empty lists, null counts and every flag false. It renders only the
    // section headings and the three navigation rows, with no reset action and a
    // BottomControlPanel whose visible flag is false.
    SolvatecTheme {
        Main(
            state = FilterViewState(
                chips = emptyList(),
                changes = emptyList(),
                travelPolicy = emptyList(),
                timeCount = null,
                routesCount = null,
                companiesCount = null,
                isShowApplyButton = false,
                isShowReset = false,
                canChangeTravelPolicy = false,
            ),
            onClose = {},
            onQuickFilter = {},
            onChange = {},
            onTime = {},
            onRoute = {},
            onAirCompany = {},
            onApply = {},
            onReset = {},
            onTravelPolicy = {},
        )
    }
}
