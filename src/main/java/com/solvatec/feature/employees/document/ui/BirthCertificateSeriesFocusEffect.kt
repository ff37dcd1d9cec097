/*
 * Links the series-and-number field's interaction source to BirthCertificateSeriesFocusCollector,
 * which relays each focus gain or loss to the callback.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.MutableInteractionSource

private class BirthCertificateSeriesFocusEffect(
    private val seriesAndNumberInteractionSource: MutableInteractionSource,
    private val onSeriesAndNumberFocusChanged: (Boolean) -> Unit,
) {

    /**
     * Returns only once the flow completes or its coroutine is cancelled, so it needs a coroutine
     * of its own.
     */
    suspend fun collect() {
        seriesAndNumberInteractionSource.interactions.collect(
            BirthCertificateSeriesFocusCollector(
                onSeriesAndNumberFocusChanged = onSeriesAndNumberFocusChanged,
            ),
        )
    }
}
