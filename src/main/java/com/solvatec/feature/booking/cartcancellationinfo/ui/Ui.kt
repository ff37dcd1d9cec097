package com.solvatec.feature.booking.cartcancellationinfo.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoViewState

/**
 * Sample state for previewing Main. It has three items that share one title and have distinct ids
 * 0, 1 and 2. Both callbacks passed to Main are no-ops, so interacting with the preview changes
 * nothing.
 */
private val Preview: @Composable () -> Unit = {
    val state = CartCancellationInfoViewState(
        items = listOf(
            CartCancellationInfoViewState.Item(0, "\u0410\u0432\u0438\u0430\u0431\u0438\u043b\u0435\u0442 \u0421\u0430\u043d\u043a\u0442-\u041f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433 \u2014 \u041f\u0435\u0442\u0440\u043e\u043f\u0430\u0432\u043b\u043e\u0432\u0441\u043a-\u041a\u0430\u043c\u0447\u0430\u0442\u0441\u043a\u0438\u0439"),
            CartCancellationInfoViewState.Item(1, "\u0410\u0432\u0438\u0430\u0431\u0438\u043b\u0435\u0442 \u0421\u0430\u043d\u043a\u0442-\u041f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433 \u2014 \u041f\u0435\u0442\u0440\u043e\u043f\u0430\u0432\u043b\u043e\u0432\u0441\u043a-\u041a\u0430\u043c\u0447\u0430\u0442\u0441\u043a\u0438\u0439"),
            CartCancellationInfoViewState.Item(2, "\u0410\u0432\u0438\u0430\u0431\u0438\u043b\u0435\u0442 \u0421\u0430\u043d\u043a\u0442-\u041f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433 \u2014 \u041f\u0435\u0442\u0440\u043e\u043f\u0430\u0432\u043b\u043e\u0432\u0441\u043a-\u041a\u0430\u043c\u0447\u0430\u0442\u0441\u043a\u0438\u0439"),
        ),
    )

    Main(state, { }, { _, _ -> })
}
