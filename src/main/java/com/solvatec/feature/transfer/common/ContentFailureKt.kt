/*
 * Draws a full-screen error informer for a screen that failed to load, showing the given title and
 * description, with a button that calls the caller's retry callback.
 */
@file:JvmName("ContentFailureKt")

package com.solvatec.feature.transfer.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.core.presentation.R

import stg.design.components.components.informers.SolvatecInformers

@Composable
fun ContentFailure(
    failureTitle: String,
    failureDescription: String,
    onRetry: () -> Unit,
) {
    // Vertical scrolling keeps all of the informer reachable when its content is taller than the
    // screen.
    SolvatecInformers.InternetError(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        title = failureTitle,
        text = failureDescription,
        buttonText = stringResource(R.string.retry),
        onButtonClick = onRetry
    )
}
