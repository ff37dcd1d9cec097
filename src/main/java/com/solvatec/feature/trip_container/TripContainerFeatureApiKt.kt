/*
 * Builds the trip container feature as an anonymous implementation whose Render passes every
 * argument unchanged, in the same order, to the internal Ui composable.
 */
package com.solvatec.feature.trip_container

import androidx.compose.runtime.Composable

import com.solvatec.feature.trip_container.internal.ui.Ui

/**
 * Each call returns a new object, but it holds no fields, so any instance renders the same way.
 */
fun createTripContainerFeatureApi(): TripContainerFeatureApi =
    object : TripContainerFeatureApi {
        @Composable
        override fun Render(
            selected: TripContainerFeatureApi.Tab,
            items: List<TripContainerFeatureApi.Tab>,
            showExpenses: Boolean,
            onClick: (TripContainerFeatureApi.Tab) -> Unit,
            content: @Composable () -> Unit,
        ) {
            Ui(
                selected,
                items,
                showExpenses,
                onClick,
                content,
            )
        }
    }
