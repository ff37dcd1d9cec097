package com.solvatec.feature.trips.air_add_service.select_service.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.common.ui.MiniServiceCard
import stg.presentation.business.Checkable

/**
 * Exactly one of these states describes the screen at a time.
 */
sealed class AirAdditionalItemsViewState {

    data object Preparing : AirAdditionalItemsViewState()

    data class Failure(val error: NetworkFailure) : AirAdditionalItemsViewState()

    /**
     * Each item carries its own checked flag through Checkable. isSaveAvailable is passed in, not
     * worked out from those flags.
     */
    data class Content(
        val service: MiniServiceCard,
        val additionalItems: List<Checkable<AddingService>>,
        val isSaveAvailable: Boolean
    ) : AirAdditionalItemsViewState() {

        /**
         * One selectable extra service. type links it back to AirAdditionalItem.
         */
        data class AddingService(
            val type: AirAdditionalItem,
            val name: String
        )
    }
}
