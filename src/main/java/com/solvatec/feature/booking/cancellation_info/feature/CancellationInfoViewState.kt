/*
 * Holds what the cancellation-info screen renders: title, subtitle, optional extra text and
 * content that is loading, loaded text or a network failure.
 */
package com.solvatec.feature.booking.cancellation_info.feature

import com.solvatec.core.presentation.NetworkFailure

data class CancellationInfoViewState(
    val content: Content,
    val title: String,
    val subTitle: String,
    val additionalText: String?,
) {
    sealed class Content {
        data object Loading : Content()
        data class Loaded(val content: String) : Content()
        data class Failure(val error: NetworkFailure) : Content()
    }
}
