package com.solvatec.feature.profile.about

import androidx.compose.runtime.Composable
import com.solvatec.feature.profile.main.feature.BalanceViewState
import com.solvatec.feature.profile.main.feature.ProfileViewState

// Shows the about screen filled with fixed sample data.
internal object AboutUiSampleContent {

    @Composable
    operator fun invoke() {
        val balanceLoaded = BalanceViewState.Loaded(false, true, false, "999\u00a0258\u00a0258\u00a0\u20bd", emptyList())
        // Arguments are positional, so reordering ProfileViewState's parameters silently changes
        // what the sample shows.
        val state = ProfileViewState(false, false, "1.0.0", "1", "", "", "", true, balanceLoaded, true, true, 2, false, false)
        AboutUi(state, {}, {})
    }
}
