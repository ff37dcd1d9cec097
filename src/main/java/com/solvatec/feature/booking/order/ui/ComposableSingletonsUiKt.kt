/*
 * Holds four argument-free composable lambdas for the order screen: an empty row slot, the loading
 * state, the failure state and the empty order state.
 */
package com.solvatec.feature.booking.order.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas of the order screen states.
 */
@Suppress("ktlint")
internal object ComposableSingletonsUiKt {

    // Empty navigation slot.
    internal val lambda_1: @Composable RowScope.() -> Unit = { }

    internal val lambda_2: @Composable () -> Unit = {
        LoadingState()
    }

    internal val lambda_3: @Composable () -> Unit = {
        FailureState(needTripEnabled = {})
    }

    /**
     * Null goes to the first positional parameter, and both callbacks do nothing.
     */
    internal val lambda_4: @Composable () -> Unit = {
        EmptyStateOrder(null, needTrip = {}, addService = {})
    }
}
