package com.solvatec.feature.trips.trip_service_action.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.common.ui.MiniServiceCard

data class TripServiceActionViewState(
    val title: String,
    val isDemo: Boolean,
    val content: Content,
) {
    /**
     * Exactly one content state applies at a time; title and isDemo sit outside it and persist
     * when only content changes.
     */
    sealed interface Content {
        data class Loaded(
            val card: MiniServiceCard?,
            val description: String?,
            val reason: String,
            val reasonDescription: String?,
            val showSendButton: Boolean,
            val information: Information?,
        ) : Content {
            /**
             * A null information in Loaded means neither variant applies.
             */
            sealed class Information {
                data object AirInformation : Information()

                data class AirAdditionalDialog(
                    val items: List<AirAdditionalItem>,
                ) : Information() {
                    data class AirAdditionalItem(
                        val name: String,
                        val passenger: String,
                        val destination: String,
                    )
                }
            }
        }

        data object Preparing : Content

        /**
         * The loading flag lives inside this state, so switching content discards it.
         */
        data class AnnulationDialog(
            val isLoading: Boolean,
        ) : Content

        data class Failure(val error: NetworkFailure) : Content
    }
}
