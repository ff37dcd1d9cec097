/*
 * Immutable state for the service annulation screen: two flags plus a Content value that is
 * exactly one of Preparing, UnableToAnnul or AnnulationDialog, so a renderer picks one branch per
 * state.
 */
package com.solvatec.feature.trips.annulation.store

data class ServiceAnnulationViewState(
    val isDemo: Boolean,
    val isAnnul: Boolean,
    val content: Content,
) {
    sealed class Content {
        data object Preparing: Content()
        data class UnableToAnnul(
            val title: String,
            val description: String,
        ) : Content()
        data class AnnulationDialog(
            val title: String,
            val name: String,
            val penalty: String?,
            val returnPrice: String?,
            val items: List<Item>,
            val buttons: Buttons,
        ) : Content() {
            /**
             * toChat defaults to null, so only the refund label is required when building Buttons.
             */
            data class Buttons(
                val toChat: String? = null,
                val refund: String,
            )

            data class Item(
                val text: String,
                val value: String,
            )
        }
    }
}
