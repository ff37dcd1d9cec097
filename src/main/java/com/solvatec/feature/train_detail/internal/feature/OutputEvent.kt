/*
 * Events sent to the host: close, open a place with its context, or update the badge.
 */
package com.solvatec.feature.train_detail.internal.feature

import com.solvatec.core.presentation.entities.train.PlaceFeatureContext

internal sealed class OutputEvent {
    object Close : OutputEvent()

    data class Place(
        val context: PlaceFeatureContext,
    ) : OutputEvent()

    object UpdateBadge : OutputEvent()
}
