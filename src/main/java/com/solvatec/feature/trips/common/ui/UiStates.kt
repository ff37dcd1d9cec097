/*
 * Shared Compose building blocks for the trips screens' error, loading, empty and demo states,
 * each wrapping a design-system component in a centred Box. Callers choose which one to show from
 * their own state, and only Loading animates in and out by itself.
 */
package com.solvatec.feature.trips.common.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.solvatec.core.presentation.ErrorState
import com.solvatec.core.presentation.NetworkFailure
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

/**
 * Fills the available space and hands onReload to ErrorState as its onUpdateState callback.
 */
@Composable
fun ErrorViewState(failure: NetworkFailure, onReload: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        ErrorState(error = failure, onUpdateState = onReload)
    }
}

/**
 * Unlike PreparingState it does not call fillMaxSize, so its size comes only from the caller's
 * modifier and the dots loader.
 */
@Composable
fun PreparingStateList(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        SolvatecLoaderes.Dots()
    }
}

@Composable
fun PreparingState(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * The icon is always NO_FIND, whatever the message text says.
 */
@Composable
fun EmptyState(message: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecInformers.EmptyMessage(icon = InformationIcon.EmptyMessage.NO_FIND, text = message)
    }
}

/**
 * A translucent white scrim at 0.7 alpha; to cover the content it must be drawn after it in the
 * same parent. When isLoading turns false the scrim fades out and is removed, so touches reach the
 * content again.
 */
@Composable
fun Loading(isLoading: Boolean, modifier: Modifier = Modifier) {
    AnimatedVisibility(
        visible = isLoading,
        enter = fadeIn(),
        exit = fadeOut(),
        label = "isLoading",
    ) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f))
                // Swallows touches so the content underneath can't be used while loading
                .pointerInput(Unit) {},
            contentAlignment = Alignment.Center
        ) {
            SolvatecLoaderes.Circular()
        }
    }
}

/**
 * Dismissing the sheet and clicking the demo informer both call onDismissRequest, so the caller
 * must stop composing this dialog there.
 */
@Composable
fun DemoModalDialog(
    onDismissRequest: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
        SolvatecInformers.Demo(
            onClick = { onDismissRequest() }
        )
    }
}
