/*
 * Shows the train filter panel as an animated overlay pinned to the bottom of the screen, and
 * turns each user choice into a FilterMsg dispatched to the component. The caller's visible flag
 * drives AnimatedVisibility. If that flag starts false, the one-time LaunchedEffect sets it to
 * true, so the panel animates in. Dismiss only clears visible. Apply sets apply to true and then
 * clears visible, so a caller watching both flags can tell the two outcomes apart. Clearing and
 * sorting also dispatch an analytics event right after their state message.
 */
package com.solvatec.feature.train_filter.internal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.feature.train_filter.TrainFilterAnalytics
import com.solvatec.feature.train_filter.internal.feature.FilterMsg
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import com.solvatec.feature.train_filter.internal.feature.TypeCleaner

@Composable
internal fun FilterContent(
    component: Component,
    state: State<FilterViewState>,
    visible: MutableState<Boolean>,
    apply: MutableState<Boolean>,
) {
    // Only the panel sits inside AnimatedVisibility. The LaunchedEffect below is outside it, so it
    // runs on first composition even while the panel is hidden.
    AnimatedVisibility(
        visible = visible.value,
    ) {
        // The outer box fills the screen with a 12dp inset and places the panel at the bottom
        // center. The interaction source and the empty onClick are remembered, so the clickable
        // modifier stays the same across recompositions.
        Box(
            Modifier
                .fillMaxSize()
                .padding(12.dp)
                // Swallows clicks on the padded area without an indication
                .clickable(
                    remember { MutableInteractionSource() },
                    null,
                    onClick = remember { { } },
                ),
            Alignment.BottomCenter
        ) {
            Box(
                Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(SolvatecTheme.colors.background.secondary),
                Alignment.TopCenter,
            ) {
                // The view state is read here, inside the panel content, so FilterView is given
                // the latest FilterViewState each time this scope recomposes.
                val viewState = state.value
                // Each callback is remembered with component as its key. It is rebuilt only when a
                // different component instance is passed, which keeps the lambdas handed to
                // FilterView the same between recompositions.
                val onSelectTravelPolicy: (name: String) -> Unit = remember(component) {
                    { name -> component.dispatch(FilterMsg.SelectTravelPolicy(name)) }
                }
                val onSelectMinPrice: (min: Float) -> Unit = remember(component) {
                    { min -> component.dispatch(FilterMsg.SelectMinPrice(min)) }
                }
                val onSelectMaxPrice: (max: Float) -> Unit = remember(component) {
                    { max -> component.dispatch(FilterMsg.SelectMaxPrice(max)) }
                }
                val onSelectMinDepartureTime: (min: Int) -> Unit = remember(component) {
                    { min -> component.dispatch(FilterMsg.SelectMinDepartureTime(min)) }
                }
                val onSelectMaxDepartureTime: (max: Int) -> Unit = remember(component) {
                    { max -> component.dispatch(FilterMsg.SelectMaxDepartureTime(max)) }
                }
                val onSelectMinArrivalTime: (min: Int) -> Unit = remember(component) {
                    { min -> component.dispatch(FilterMsg.SelectMinArrivalTime(min)) }
                }
                val onSelectMaxArrivalTime: (max: Int) -> Unit = remember(component) {
                    { max -> component.dispatch(FilterMsg.SelectMaxArrivalTime(max)) }
                }
                val onSelectType: (name: String) -> Unit = remember(component) {
                    { name -> component.dispatch(FilterMsg.SelectType(name)) }
                }
                // Clearing sends ClearSelect before the ResetFilter analytics message, so the
                // state change is dispatched first.
                val onClearSelect: (cleaner: TypeCleaner) -> Unit = remember(component) {
                    { cleaner ->
                        component.dispatch(FilterMsg.ClearSelect(cleaner))
                        component.dispatch(FilterMsg.ProcessAnalyticEvent(
                            TrainFilterAnalytics.ResetFilter
                        ))
                    }
                }
                // As with clearing, the SortingChosen event carries the same sort value that was
                // just dispatched.
                val onSelectSorting: (sort: Sorting) -> Unit = remember(component) {
                    { sort ->
                        component.dispatch(FilterMsg.SelectSorting(sort))
                        component.dispatch(FilterMsg.ProcessAnalyticEvent(
                            TrainFilterAnalytics.SortingChosen(sort)
                        ))
                    }
                }
                // Dismissing hides the panel and leaves apply unchanged. A caller that sees
                // visible turn false while apply is still false can treat that as a cancel.
                val onDismiss: () -> Unit = remember {
                    { visible.value = false }
                }
                val onApply: () -> Unit = remember {
                    {
                        // Apply is written before visible. By the time visible reads false, apply
                        // is already true.
                        apply.value = true
                        visible.value = false
                    }
                }
                FilterView(
                    viewState,
                    onSelectTravelPolicy,
                    onSelectMinPrice,
                    onSelectMaxPrice,
                    onSelectMinDepartureTime,
                    onSelectMaxDepartureTime,
                    onSelectMinArrivalTime,
                    onSelectMaxArrivalTime,
                    onSelectType,
                    onClearSelect,
                    onSelectSorting,
                    onDismiss,
                    onApply,
                )
            }

        }
    }
    // Because the key is Unit, the effect runs once each time FilterContent enters composition.
    // Recomposition does not restart it.
    LaunchedEffect(Unit) {
        showFilterUI(visible)
    }
}
