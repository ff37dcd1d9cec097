/*
 * Renders a Compose screen for choosing analytics values on a booking, and turns each user action
 * into a message for the feature component. AnalyticsUi subscribes to the component's state and
 * hands the current AnalyticsViewState to MainContent, which only draws the screen and calls back.
 * Each callback dispatches exactly one AnalyticsExternalMsg. Selection, tags, saving and closing
 * are therefore decided by the component, and the screen redraws whenever the component emits a
 * new state.
 */
package com.solvatec.feature.booking.analytics.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.analytics.feature.AnalyticsExternalMsg
import com.solvatec.feature.booking.analytics.feature.AnalyticsViewState

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.components.extensions.plus
import stg.design.theme.DesignSystemScaffold
import stg.design.components.R as SolvatecStgR

/**
 * Vertical gap placed after every select row, including the tags row.
 */
private val defaultSpacerSize = 12.dp

@Composable
fun AnalyticsUi(component: BookingFeatureApi.AnalyticsComponent) {
    // collectAsState triggers recomposition of this screen each time the component's state emits,
    // and the delegate always reads the latest value.
    val state by component.state.collectAsState()

    // Each lambda wraps a single dispatch, so MainContent never touches the component directly.
    MainContent(
        state = state,
        onAnalyticsClick = { analyticsId ->
            component.dispatch(AnalyticsExternalMsg.OpenAnalyticSelect(analyticsId))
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

/**
 * Stateless layout. Everything shown comes from state, and every click leaves through one of the
 * four callbacks.
 */
@Composable
private fun MainContent(
    state: AnalyticsViewState,
    onAnalyticsClick: (Long) -> Unit,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit,
    onTagsClick: () -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_analysts),
                onClick = { onBackClick() },
            )
        }
    ) { paddings ->
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(paddings + 16.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the list whatever height the save button leaves free. SpaceBetween
            // keeps the button pinned to the bottom of the column.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
            ) {
                // One select row per analytics entry: the label is its name, the value is its
                // current choice, and a click reports the entry's id.
                items(state.analytics) { analytics: AnalyticsViewState.Analytics ->
                    SolvatecInputs.SelectButton(
                        value = analytics.value,
                        onClick = { onAnalyticsClick(analytics.id) },
                        placeholder = stringResource(R.string.sw_booking_select_button_placeholder),
                        label = analytics.name,
                        trailingIcon = painterResource(SolvatecStgR.drawable.right),
                    )

                    Spacer(defaultSpacerSize)
                }

                // The tags row is a single extra item after the analytics rows. When currentTags
                // is null the item draws nothing, so neither the row nor its gap appears.
                item {
                    state.currentTags?.let { tagsValues ->
                        SolvatecInputs.SelectButton(
                            value = tagsValues,
                            onClick = onTagsClick,
                            placeholder = stringResource(R.string.sw_booking_select_button_placeholder),
                            label = stringResource(R.string.sw_booking_select_tags_label),
                            trailingIcon = painterResource(SolvatecStgR.drawable.right),
                        )

                        Spacer(defaultSpacerSize)
                    }
                }
            }

            // The save button exists only while visibleSaveButton is true. Otherwise the list
            // takes the column's full height.
            if (state.visibleSaveButton) {
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_button_save),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onSaveClick,
                )
            }
        }
    }
}
