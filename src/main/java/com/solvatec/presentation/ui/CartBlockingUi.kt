/*
 * Fills the screen with a scaffold that has an empty top bar and a centred progress spinner in the
 * theme's primary colour, with nothing to tap.
 */
package com.solvatec.presentation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.primary
import stg.design.theme.DesignSystemScaffold

@Composable
fun CartBlockingUi(
    modifier: Modifier = Modifier,
) {
    DesignSystemScaffold(
        modifier = modifier,
        topBar = {},
    ) {
        // The Box takes a fresh Modifier, so the caller's modifier applies only to the scaffold.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                color = SolvatecTheme.colors.primary,
            )
        }
    }
}
