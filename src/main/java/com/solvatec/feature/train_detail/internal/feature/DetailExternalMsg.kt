/*
 * Message variants that implement DetailMsg, kept apart from DetailInternalMsg. A when on
 * DetailMsg must match these alongside the internal variants to be exhaustive.
 */
package com.solvatec.feature.train_detail.internal.feature

import com.solvatec.core.network.common.analytics.SearchEvent

internal sealed class DetailExternalMsg : DetailMsg {

    object DetailRequest : DetailExternalMsg()

    data class ProcessAnalyticEvent(val event: SearchEvent) : DetailExternalMsg()

    data class Filter(val type: String) : DetailExternalMsg()

    object UpdateBadge : DetailExternalMsg()

    /**
     * Carries a car's id, number, type, class and details as one message value.
     */
    data class Place(
        val carId: Int,
        val carNum: String,
        val carType: String,
        val carClass: String,
        val carDetails: String,
    ) : DetailExternalMsg()

    object Close : DetailExternalMsg()
}
