package com.solvatec.feature.favorite.store

import com.solvatec.core.network.specs.favorite.FavoriteType
import com.solvatec.core.presentation.NetworkFailure

/**
 * Each Filter carries its own isSelected flag. Nothing here limits how many are selected at once.
 */
data class FavoriteViewState(
    val filter: List<Filter>,
    val content: Content,
    val isRefreshing: Boolean,
) {

    data class Filter(
        val name: String,
        val isSelected: Boolean,
        val type: FavoriteType,
    )

    /**
     * Exactly one of Loading, Failure or Loaded holds at a time. isRefreshing sits outside
     * Content, so a refresh can run while the current content stays in place.
     */
    sealed class Content {

        data object Loading : Content()

        data class Failure(
            val error: NetworkFailure,
        ) : Content()

        data class Loaded(
            val services: List<Service>,
        ) : Content() {

            data class Service(
                val id: String,
                val title: String,
                val icon: Int,
                val isFavorite: Boolean,
                val isDeleting: Boolean,
                val content: ServiceData?,
                val isSearchEnable: Boolean,
            )

            /**
             * ServiceData is sealed, so a when expression over it must cover Transfer, Hotel,
             * Train and Air, and adding a variant breaks such expressions until they handle it.
             */
            sealed class ServiceData {
                data class Transfer(
                    val destination: String,
                    val places: String,
                    val attention: String?
                ) : ServiceData()

                data class Hotel(
                    val name: String,
                    val address: String
                ) : ServiceData()

                data class Train(
                    val name: String,
                    val destination: String
                ) : ServiceData()

                data class Air(
                    val routes: List<Route>
                ) : ServiceData() {
                    data class Route(
                        val name: String,
                        val changes: String,
                        val airLineName: String?,
                    )
                }
            }
        }
    }
}
