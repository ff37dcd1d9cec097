/*
 * Turns the favorites store state into a screen model, and then turns each service's data into
 * information-block content. favoriteStateTransform resolves the filter chips and the state of the
 * favorites operation. Each loaded response item goes through toView, which picks per-type
 * ServiceData and gets titles, icons and formatted texts from ResourceManager. The view state
 * therefore carries ready-to-show strings, not resource ids, except for the service icon. The
 * public toViewContent extension then turns a ServiceData into InformationBlock content and wires
 * the hotel click.
 */
package com.solvatec.feature.favorite.store

import com.solvatec.core.network.specs.favorite.FavoriteType
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.favorite.FavoriteItem
import com.solvatec.core.network.specs.favorite.FavoriteResponseItem
import com.solvatec.core.network.specs.favorite.TrainRequest
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.favorite.R
import io.github.quarito.keemun.core.StateTransform
import stg.design.components.components.menu.InformationBlock
import stg.presentation.resource.ResourceManager
import com.solvatec.core.presentation.R as CoreR
import stg.design.components.R as DesignR

/**
 * Immutable screen model built only by favoriteStateTransform. isRefreshing is true exactly when
 * content is Loading.
 */
data class FavoriteViewState(
    val filter: List<Filter>,
    val content: Content,
    val isRefreshing: Boolean,
) {

    /**
     * Filter chip shown to the user. The label is already resolved, and type is the key used to
     * match response items.
     */
    data class Filter(
        val name: String,
        val isSelected: Boolean,
        val type: FavoriteType,
    )

    sealed class Content {

        data object Loading : Content()

        data class Failure(
            val error: NetworkFailure,
        ) : Content()

        /**
         * Holds only items that passed the filter map, in the order the response gave them.
         */
        data class Loaded(
            val services: List<Service>,
        ) : Content() {

            /**
             * isFavorite and isDeleting come from the deleted and changing ids in the store.
             * content is null for TrainRequest items, which have no block to show.
             */
            data class Service(
                val id: String,
                val title: String,
                val icon: Int,
                val isFavorite: Boolean,
                val isDeleting: Boolean,
                val content: ServiceData?,
                val isSearchEnable: Boolean,
            )

            sealed class ServiceData {
                /**
                 * attention is non-null only when transfers are disabled, and then the block shows
                 * it as a warning.
                 */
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

/**
 * Builds the view state from the store state on every state change. The filters map plays two
 * roles: it labels the chips and it decides which loaded items are shown.
 */
internal fun favoriteStateTransform(resourceManager: ResourceManager) =
    StateTransform<FavoriteState, FavoriteViewState> { state ->
        FavoriteViewState(
            filter = state.filters.map { (type, selected) ->
                FavoriteViewState.Filter(
                    name = type.toStringRes(resourceManager),
                    isSelected = selected && state.isFilterSelected,
                    type = type,
                )
            },
            content = when (val operation = state.favoritesOperation) {
                // While the operation is Preparing, content shows Loading and isRefreshing is also
                // true.
                Operation.Preparing -> FavoriteViewState.Content.Loading
                is Operation.Success -> FavoriteViewState.Content.Loaded(
                    services = operation.value.items
                        .mapNotNull { it.someOrNull() }
                        .filter { item -> state.filters[item.type] == true }
                        .map { item ->
                            item.toView(
                                resourceManager = resourceManager,
                                isDeleted = state.deletedItems.contains(item.id),
                                isChanging = state.changingItemId == item.id,
                                transferEnable = state.transferEnable
                            )
                        }
                )

                is Operation.Failure -> FavoriteViewState.Content.Failure(operation.value)
            },
            isRefreshing = state.favoritesOperation is Operation.Preparing
        )
    }

/**
 * Converts one response item into a Service card. Example: an item whose id is in deletedItems but
 * is not changing gets isFavorite false and isDeleting false. If it is also the changingItemId,
 * isDeleting becomes true.
 */
private fun FavoriteResponseItem.toView(
    resourceManager: ResourceManager,
    isDeleted: Boolean,
    isChanging: Boolean,
    transferEnable: Boolean,
) = FavoriteViewState.Content.Loaded.Service(
    id = id,
    isFavorite = !isDeleted && !isChanging,
    isDeleting = isChanging,
    title = type.toTitle(resourceManager),
    icon = type.toDrawableRes(),
    content = when (val item = item) {
        is FavoriteItem.Air -> item.toAirContent(resourceManager)
        is FavoriteItem.Hotel -> FavoriteViewState.Content.Loaded.ServiceData.Hotel(
            name = item.name,
            address = item.address
        )
        is FavoriteItem.Train -> FavoriteViewState.Content.Loaded.ServiceData.Train(
            destination = "${item.stationFrom} — ${item.stationTo}",
            name = resourceManager.string(
                R.string.sw_favorite_train_number,
                item.trainNumber
            ) + if (item.trainName.isBlank()) "" else " (${item.trainName})"
        )
        is FavoriteItem.Transfer -> FavoriteViewState.Content.Loaded.ServiceData.Transfer(
            destination = "${item.places.startPlace.address} — ${item.places.finishPlace.address}",
            attention = resourceManager.string(R.string.sw_favorite_transfer_unavailable)
                .takeIf { !transferEnable },
            places = "${
                resourceManager.quantityString(
                    R.plurals.sw_favorite_seats,
                    item.capacity,
                    item.capacity
                )
            }, ${item.transferClass?.classToTextFormat(resourceManager)?.lowercase() ?: ""}"
        )
        is TrainRequest -> null
    },
    isSearchEnable = type != FavoriteType.TRANSFER || transferEnable
)

/**
 * Maps every transfer car class to its tariff name resource and resolves it. The caller lowercases
 * the result for the places line. Adding a class to the enum forces a new branch here, because the
 * when must cover every case.
 */
private fun FavoriteItem.Transfer.CarClass.classToTextFormat(
    resourceManager: ResourceManager
) = when (this) {
    FavoriteItem.Transfer.CarClass.STANDARD -> CoreR.string.car_class_tariff_standard
    FavoriteItem.Transfer.CarClass.COMFORT -> CoreR.string.car_class_tariff_comfort
    FavoriteItem.Transfer.CarClass.BUSINESS -> CoreR.string.car_class_tariff_business
    FavoriteItem.Transfer.CarClass.MINIVAN -> CoreR.string.car_class_tariff_minivan
    FavoriteItem.Transfer.CarClass.MINIBUS -> CoreR.string.car_class_tariff_minibus
    FavoriteItem.Transfer.CarClass.EXECUTIVE -> CoreR.string.car_class_tariff_executive
}.let(resourceManager::string)

/**
 * Keeps the route order of the air item, with one view route per source route.
 */
private fun FavoriteItem.Air.toAirContent(resourceManager: ResourceManager) =
    FavoriteViewState.Content.Loaded.ServiceData.Air(
        routes = routes.map { it.toViewRoute(resourceManager) }
    )


/**
 * Builds the route text from the first departure and the last arrival as "city (airport id) — city
 * (airport id)". A missing city or id becomes an empty string, so stray spaces can remain. changes
 * counts segments minus one: one segment gives the no-transfer string, and three segments give the
 * plural for 2. airLineName is produced only when the first segment has an operating airline name,
 * and then lists every segment's airline id and flight number, for example "Name (A1 100, B2
 * 200)".
 */
private fun FavoriteItem.Air.Route.toViewRoute(
    resourceManager: ResourceManager
) = FavoriteViewState.Content.Loaded.ServiceData.Air.Route(
    name = "${segments.firstOrNull()?.departureCity ?: ""} ${segments.firstOrNull()?.departureAirport?.id?.let { "($it)" } ?: ""} — ${segments.lastOrNull()?.arrivalCity ?: ""} ${segments.lastOrNull()?.arrivalAirport?.id?.let { "($it)" } ?: ""}",
    changes = segments.size.minus(1).let { count ->
        if (count == 0) resourceManager.string(R.string.sw_favorite_no_transfer)
        else resourceManager.quantityString(
            R.plurals.sw_favorite_changesCount,
            count,
            count
        )
    },
    airLineName = segments.firstOrNull()?.operatingAirline?.name?.let { airLine ->
        "${airLine} (${segments.map { "${it.operatingAirline?.id ?: ""} ${it.flightNumber}" }.joinToString(separator = ", ")})"
    }
)


/**
 * Short labels for the filter chips. These are separate strings from the card titles in toTitle.
 */
private fun FavoriteType.toStringRes(
    resourceManager: ResourceManager
): String = when (this) {
    FavoriteType.AIR -> R.string.sw_favorite_avia_filter
    FavoriteType.HOTEL -> R.string.sw_favorite_hotels_fiter
    FavoriteType.TRAIN -> R.string.sw_favorite_train_filter
    FavoriteType.TRANSFER -> R.string.sw_favorite_transfer_filter
}.let(resourceManager::string)

/**
 * Card title shown at the top of each Service. It is resolved once per item on every transform.
 */
private fun FavoriteType.toTitle(
    resourceManager: ResourceManager
) = when (this) {
    FavoriteType.AIR -> R.string.sw_favorite_air_title
    FavoriteType.HOTEL -> R.string.sw_favorite_hotel_title
    FavoriteType.TRAIN -> R.string.sw_favorite_train_title
    FavoriteType.TRANSFER -> R.string.sw_favorite_title_transfer
}.let(resourceManager::string)

/**
 * Returns a drawable id, not a string, so Service.icon stays a resource id for the view to load.
 */
private fun FavoriteType.toDrawableRes(): Int = when (this) {
    FavoriteType.AIR -> DesignR.drawable.plane
    FavoriteType.HOTEL -> DesignR.drawable.hotel
    FavoriteType.TRAIN -> DesignR.drawable.train_tickets
    FavoriteType.TRANSFER -> DesignR.drawable.transfer
}

/**
 * For air, each route gives an optional airline item followed by its route line, and all
 * routes are flattened into one list. For a hotel, both the row and its trailing icon call
 * onHotelClick. The train name goes under the route, and the transfer attention is shown as the
 * block's attention.
 */
fun FavoriteViewState.Content.Loaded.ServiceData.toViewContent(
    onHotelClick: () -> Unit
) = when (this) {
    is FavoriteViewState.Content.Loaded.ServiceData.Air -> InformationBlock.InfoBlockContent(
        items = this.routes.map { route ->
            listOfNotNull(
                route.airLineName?.let { airline ->
                    InformationBlock.InfoBlockContent.Item(
                        text = airline,
                    )
                },
                InformationBlock.InfoBlockContent.Item(
                    text = route.name,
                    description = route.changes
                )
            )
        }.flatten()
    )

    is FavoriteViewState.Content.Loaded.ServiceData.Hotel -> InformationBlock.InfoBlockContent(
        items = listOf(
            InformationBlock.InfoBlockContent.Item(
                text = this.name,
                description = this.address,
                endIcon = InformationBlock.IconInfo(
                    icon = DesignR.drawable.right,
                    onClick = onHotelClick
                ),
                onClick = onHotelClick
            )
        )
    )

    is FavoriteViewState.Content.Loaded.ServiceData.Train -> InformationBlock.InfoBlockContent(
        items = listOf(
            InformationBlock.InfoBlockContent.Item(
                text = this.destination,
                description = this.name
            )
        ),
    )

    is FavoriteViewState.Content.Loaded.ServiceData.Transfer -> InformationBlock.InfoBlockContent(
        items = listOf(
            InformationBlock.InfoBlockContent.Item(
                text = this.destination,
                description = this.places
            )
        ),
        attention = this.attention
    )
}
