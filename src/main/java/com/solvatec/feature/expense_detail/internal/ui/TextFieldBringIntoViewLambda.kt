package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Repeatedly asks the text field to be brought into view while the layout settles;
 * any failure just ends the attempts.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class TextFieldBringIntoViewLambda(
    private val bringIntoViewRequester: BringIntoViewRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancellation thrown from delay is caught as well, so the loop just ends.
        try {
            // Ten requests 300 ms apart span about 3 seconds (10 × 300 ms).
            repeat(10) {
                bringIntoViewRequester.bringIntoView()
                delay(300)
            }
        } catch (e: Throwable) {
        }
    }
}
