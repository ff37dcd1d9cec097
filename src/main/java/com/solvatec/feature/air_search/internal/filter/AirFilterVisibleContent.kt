/*
 * Renders the air-search filter panel as content for an animated visibility slot and connects its
 * controls to the filter store. The panel sits bottom-centred in a full-screen, padded box whose
 * click handler swallows taps on the surrounding area. Each selection is wrapped in a
 * FilterInternalMsg and dispatched to the store. Reset and sorting also send an analytics message
 * after the state message. The panel reads FilterViewState through the shared State and signals
 * the caller only through the visible and apply flags: closing clears visible, while applying also
 * sets apply.
 */
package com.solvatec.feature.air_search.internal.filter

import com.google.accompanist.pager.ExperimentalPagerApi
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.filter.feature.FilterExternalMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterInternalMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import com.solvatec.feature.air_search.internal.filter.feature.TypeCleaner

import io.github.quarito.keemun.core.store.Store

/**
 * Implementing the composable function type lets an instance be passed directly wherever a content
 * lambda taking AnimatedVisibilityScope is expected. The store, state and both flags are owned by
 * the caller; this class only reads state and writes the flags.
 */
internal class AirFilterVisibleContent(
    private val store: Store<FilterViewState, FilterMsg>,
    private val state: State<FilterViewState>,
    private val visible: MutableState<Boolean>,
    private val apply: MutableState<Boolean>,
): @Composable (AnimatedVisibilityScope) -> Unit {

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Remembering the source keeps one instance across recompositions, so the clickable
        // modifier is not rebuilt with a new source each time.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            // Consumes clicks on the area around the panel without any indication
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {},
                ),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Clip is applied before background, so the secondary background is drawn inside the
            // rounded 12.dp shape; reversing the order would paint square corners. Taps inside the
            // panel that no child handles reach the outer no-op clickable and do nothing.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(SolvatecTheme.colors.background.secondary),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Reading state.value here subscribes this composition to store updates, so
                // FilterView redraws whenever a dispatched message changes FilterViewState.
                // onApply sets apply before clearing visible, so the panel is never hidden without
                // the applied flag already being set. onClose hides the panel but leaves apply
                // unchanged, and it sends no analytics event.
                FilterView(
                    state = state.value,
                    onSelectTravelPolicyType = { store.dispatch(FilterInternalMsg.SelectTravelPolicy(it)) },
                    onSelectMinPriceTickets = { store.dispatch(FilterInternalMsg.SelectMinPrice(it)) },
                    onSelectMaxPriceTickets = { store.dispatch(FilterInternalMsg.SelectMaxPrice(it)) },
                    onSelectBaggageStatus = { store.dispatch(FilterInternalMsg.SelectBaggageStatus(it)) },
                    onSelectTicketRefundStatus = { store.dispatch(FilterInternalMsg.SelectTicketRefundStatus(it)) },
                    onSelectConnections = { store.dispatch(FilterInternalMsg.SelectConnections(it)) },
                    onSelectMinConnectionTime = { store.dispatch(FilterInternalMsg.SelectMinConnectionTime(it)) },
                    onSelectMaxConnectionTime = { store.dispatch(FilterInternalMsg.SelectMaxConnectionTime(it)) },
                    onSelectConnectionAirport = { store.dispatch(FilterInternalMsg.SelectConnectionAirport(it)) },
                    onSelectMinTripTime = { store.dispatch(FilterInternalMsg.SelectMinTripTime(it)) },
                    onSelectMaxTripTime = { store.dispatch(FilterInternalMsg.SelectMaxTripTime(it)) },
                    onSelectMinDepartureTime = { store.dispatch(FilterInternalMsg.SelectMinDepartureTime(it)) },
                    onSelectMaxDepartureTime = { store.dispatch(FilterInternalMsg.SelectMaxDepartureTime(it)) },
                    onSelectMinArrivalTime = { store.dispatch(FilterInternalMsg.SelectMinArrivalTime(it)) },
                    onSelectMaxArrivalTime = { store.dispatch(FilterInternalMsg.SelectMaxArrivalTime(it)) },
                    onSelectCompany = { store.dispatch(FilterInternalMsg.SelectCompany(it)) },
                    onSelectEnable = { store.dispatch(FilterInternalMsg.SelectEnable(it)) },
                    onSelectDepartureAirports = { store.dispatch(FilterInternalMsg.SelectDepartureAirports(it)) },
                    onSelectArrivalAirports = { store.dispatch(FilterInternalMsg.SelectArrivalAirports(it)) },
                    onClearSelect = { type: TypeCleaner ->
                        store.dispatch(FilterInternalMsg.ClearSelect(type))
                        store.dispatch(FilterExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Filters.ResetPressed))
                    },
                    onSelectSorting = {
                        store.dispatch(FilterInternalMsg.SelectSorting(it))
                        store.dispatch(FilterExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Filters.SearchFilter(it)))
                    },
                    onClose = { visible.value = false },
                    onApply = {
                        apply.value = true
                        visible.value = false
                        store.dispatch(FilterExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Filters.FilterApplied))
                    },
                )
            }
        }
    }
}
