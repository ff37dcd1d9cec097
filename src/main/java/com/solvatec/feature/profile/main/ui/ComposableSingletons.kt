/*
 * Keeps two fixed composable lambdas as properties of nested singleton objects, so each lambda is
 * created once and then reused. The first draws a full-width 85dp strip in the theme's light
 * surface color. The second renders Main with a hard-coded ProfileViewState and callbacks that do
 * nothing.
 */
package com.solvatec.feature.profile.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.feature.profile.main.feature.BalanceViewState
import com.solvatec.feature.profile.main.feature.ProfileViewState
import stg.design.theme.DesignSystemTheme

object ComposableSingletons {
    object UiKt {
        /**
         * Background comes first in the chain, but it still fills the whole full-width, 85dp area
         * set by the later size modifiers.
         */
        internal val `lambda-1`: @Composable () -> Unit = {
            Box(Modifier.background(
                color = DesignSystemTheme.colors.surface.light).fillMaxWidth().height(85.dp)) }

        /**
         * The ProfileViewState arguments are positional, so reordering its constructor would
         * silently move these flags. The amount string uses non-breaking spaces so its digit
         * groups never wrap apart, and the finances list is empty. Every callback is empty.
         */
        internal val `lambda-2`: @Composable () -> Unit = {
            Main(
                viewState = ProfileViewState(
                false,
                true,
                "",
                "",
                "Петров Иван Сергеевич",
                "ПИ",
                "ivan.petrov@mail.example",
                true,
                BalanceViewState.Loaded(
                    isRefreshing = false,
                    isBalanceVisible = true,
                    isAvailable = false,
                    bookingAmount = "999\u00A0258\u00A0258\u00A0\u20BD",
                    finances = listOf()
                ),
                true,
                true,
                2,
                true,
                false
            ), onRefresh = {  },
                onSwipeRefresh = {  },
                onBalanceClick = {  },
                onApprovalsClick = {  },
                onEmployeesClick = {  },
                onAboutClick = {  },
                onContactUsClick = {  },
                onLogoutClick = {  },
                onFavoriteClick = {  },
                onAccountDetailsClicked = {  },
                onPinCode = {  }) }
    }
}
