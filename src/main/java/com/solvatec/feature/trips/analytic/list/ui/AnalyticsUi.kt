/*
 * Renders the trips analytics screen from a component's state, showing an error view, a loading
 * placeholder or the editable content for each state value. AnalyticsUi collects the state and
 * turns user actions into AnalyticsExternalMsg dispatches. MainContent only draws the screen and
 * receives those dispatches as callbacks. Data flows one way: the component owns the state, the UI
 * reports clicks back, and any resulting change arrives as a new state that recomposes the screen.
 */
package com.solvatec.feature.trips.analytic.list.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsExternalMsg
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsViewState
import com.solvatec.feature.trips.common.ui.ErrorViewState
import com.solvatec.feature.trips.common.ui.PreparingState

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.components.extensions.plus
import stg.design.theme.DesignSystemScaffold

/**
 * Gap placed after each select button in the list, the tags row included.
 */
private val defaultSpacerSize = 12.dp

@Composable
internal fun AnalyticsUi(
    component: TripsFeatureScope.AnalyticsComponent,
) {

    // collectAsState ties recomposition to the component's state, so each new value redraws this
    // screen.
    val viewState by component.state.collectAsState()

    // Binding the delegated value to a local val lets the branches smart cast to Failure and
    // Content, which a delegated property does not allow.
    when (val state = viewState) {
        is AnalyticsViewState.Failure -> {
            // Dispatching Reload is the only action offered from the failure view.
            ErrorViewState(
                failure = state.error,
                onReload = {
                    component.dispatch(AnalyticsExternalMsg.Reload)
                },
            )
        }

        AnalyticsViewState.Loading -> {
            PreparingState()
        }

        is AnalyticsViewState.Content -> {
            // Each callback maps one UI action to one message; the analytics click forwards the
            // clicked item's id so the component knows which analytic to open.
            MainContent(
                state = state,
                onAnalyticsClick = { id ->
                    component.dispatch(AnalyticsExternalMsg.OpenAnalyticSelect(id))
                },
                onSaveClick = {
                    component.dispatch(AnalyticsExternalMsg.SaveChangeData)
                },
                onBackClick = {
                    component.dispatch(AnalyticsExternalMsg.Close)
                },
                onTagsClick = {
                    component.dispatch(AnalyticsExternalMsg.OpenTagsValues)
                },
            )
        }
    }
}

@Composable
private fun MainContent(
    state: AnalyticsViewState.Content,
    onAnalyticsClick: (Long) -> Unit,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit,
    onTagsClick: () -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_trips_analysts),
                onClick = { onBackClick() },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxHeight().padding(padding + 16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // The list builder is remembered with the state and the two callbacks it captures as
            // keys, so it is rebuilt only when one of them changes; a missing key would leave the
            // lambda holding stale data or handlers.
            val lazyContent: LazyListScope.() -> Unit = remember(
                state, onAnalyticsClick, onTagsClick,
            ) {
                {
                    // One select button per analytic; an empty list renders no rows, leaving only
                    // the optional tags row.
                    items(state.analytics) { analytics ->
                        SolvatecInputs.SelectButton(
                            value = analytics.value,
                            placeholder = stringResource(R.string.sw_trips_select_button_placeholder),
                            label = analytics.name,
                            trailingIcon = painterResource(stg.design.components.R.drawable.right),
                            onClick = {
                                onAnalyticsClick(analytics.id)
                            },
                        )
                        Spacer(defaultSpacerSize)
                    }

                    // The tags row is a single fixed item after the analytics; when currentTags is
                    // null the item emits nothing, not even a spacer.
                    item {
                        state.currentTags?.let { tags ->
                            SolvatecInputs.SelectButton(
                                value = tags,
                                placeholder = stringResource(R.string.sw_trips_select_button_placeholder),
                                label = stringResource(R.string.sw_trips_filter_tags),
                                trailingIcon = painterResource(stg.design.components.R.drawable.right),
                                onClick = onTagsClick,
                            )
                            Spacer(defaultSpacerSize)
                        }
                    }
                }
            }
            // weight(1f) gives the list only the height left over in the column, so the save
            // button stays pinned at the bottom while the list scrolls.
            LazyColumn(
                modifier = Modifier.weight(1f),
                content = lazyContent,
            )
            // The save button appears only when the state asks for it; when it is hidden, the list
            // fills the whole column.
            if (state.visibleSaveButton) {
                SolvatecButtons.Primary(
                    text = stringResource(R.string.sw_trips_edit_name_save_action),
                    sizes = ButtonSizes.Primary.Large,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onSaveClick,
                )
            }
        }
    }
}
