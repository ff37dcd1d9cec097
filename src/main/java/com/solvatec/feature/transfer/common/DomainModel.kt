/*
 * Maps transfer data between the network DTOs and this feature's models: search parameters,
 * addresses and coordinates both ways, search results into display-ready Transfer items, policy
 * responses, and a Transfer back into a favorite request. The search request path is
 * TransferSearch → DTO, and a stored DTO → TransferSearch restores it. Search results pass through
 * toTransfers, which uses ResourceManager for every label, icon pairing and formatted price.
 * Coordinate mappers are shared by the address, result and favorite conversions. None of these
 * functions keep state.
 */
package com.solvatec.feature.transfer.common

import com.solvatec.core.network.common.dto.TransferTypeDto
import com.solvatec.core.network.specs.transfer.PlacesDto
import com.solvatec.core.network.specs.transfer.TransferAddressDto
import com.solvatec.core.network.specs.transfer.TransferCoordinatesDto
import com.solvatec.core.network.specs.transfer.TransferSearchDto
import com.solvatec.core.network.specs.transfer.TransferSearchPlaceDto
import com.solvatec.core.network.specs.transfer.TransferSearchResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.feature.transfer.R
import com.solvatec.feature.transfer.network.TransferEndpoint
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager
import com.solvatec.core.presentation.R as CoreR

/**
 * Each place is converted through toTransferAddress, so coordinates are copied field for field.
 */
internal fun TransferSearchDto.toTransferSearchModel(): TransferSearch = TransferSearch(
    startPlace = startPlace.toTransferAddress(),
    endPlace = endPlace.toTransferAddress()
)

/**
 * Inverse of toTransferSearchModel, used to send a search back to the network layer.
 */
internal fun TransferSearch.toTransferSearchDto(): TransferSearchDto = TransferSearchDto(
    startPlace = startPlace.toTransferAddressDto(),
    endPlace = endPlace.toTransferAddressDto()
)

internal fun TransferAddressDto.toTransferAddress(): TransferAddress = TransferAddress(
    address = address,
    coordinates = coordinates.toTransferCoordinates()
)

internal fun TransferAddress.toTransferAddressDto(): TransferAddressDto = TransferAddressDto(
    address = address,
    coordinates = coordinates.toTransferCoordinatesDto()
)

/**
 * Latitude and longitude are copied unchanged in both directions; there is no rounding or
 * validation.
 */
internal fun TransferCoordinatesDto.toTransferCoordinates(): TransferCoordinates = TransferCoordinates(
    latitude = latitude,
    longitude = longitude
)

internal fun TransferCoordinates.toTransferCoordinatesDto(): TransferCoordinatesDto = TransferCoordinatesDto(
    latitude = latitude,
    longitude = longitude
)

/**
 * Produces one Transfer per suggestion of each rate, then sorts the whole list ascending by parsed
 * price. For example, rates with suggestions [900, 700] and [800] give prices 700, 800, 900 in
 * that order. A rate with no class or no suggestion list contributes nothing.
 */
internal fun TransferSearchResponse.toTransfers(
    resourceManager: ResourceManager,
): List<Transfer> {
    // flatMap merges the per-rate lists, so transfers from different rates interleave after the
    // sort.
    return rates.flatMap { rate ->

        val transferType = rate.transferClass
        // This is the rate's list of suggestions; the inner lambda below reuses the name for each
        // element.
        val suggestion = rate.suggestion

        // Skipping here avoids a Transfer with an unknown type or with nothing to price.
        if (suggestion == null || transferType == null) return@flatMap emptyList()

        // All suggestions of one rate share its type, models, capacity and favoriteId, and differ
        // only in rate id, price, tablet option and policy.
        suggestion.map { suggestion ->

            val (typeName, typeIcon) = when (transferType) {
                // UNDEFINED has no label, so TransferType.name is null for it.
                TransferTypeDto.UNDEFINED -> null to R.drawable.undefined
                TransferTypeDto.STANDARD -> resourceManager.string(CoreR.string.transfer_type_standart) to R.drawable.standard
                TransferTypeDto.COMFORT -> resourceManager.string(CoreR.string.transfer_type_comfort) to R.drawable.comfort
                TransferTypeDto.MINIVAN -> resourceManager.string(CoreR.string.transfer_type_minivan) to R.drawable.minivan
                TransferTypeDto.MINI_BUS -> resourceManager.string(CoreR.string.transfer_type_mini_bus) to R.drawable.minibus
                TransferTypeDto.EXECUTIVE -> resourceManager.string(CoreR.string.transfer_type_executive) to R.drawable.executive
                // Several classes reuse one icon: toll road standard shares the standard icon, all
                // business variants share the business icon, and large mini bus shares the minibus
                // icon.
                TransferTypeDto.TOLL_ROAD_STANDARD -> resourceManager.string(CoreR.string.transfer_type_toll_road_standart) to R.drawable.standard
                TransferTypeDto.TOLL_ROAD_COMFORT -> resourceManager.string(CoreR.string.transfer_type_toll_road_comfort) to R.drawable.comfort
                TransferTypeDto.BUSINESS_LITE -> resourceManager.string(CoreR.string.transfer_type_business_lite) to R.drawable.business
                TransferTypeDto.BUSINESS_COMFORT -> resourceManager.string(CoreR.string.transfer_type_business_comfort) to R.drawable.business
                TransferTypeDto.BUSINESS -> resourceManager.string(CoreR.string.transfer_type_business) to R.drawable.business
                TransferTypeDto.TOLL_ROAD_BUSINESS -> resourceManager.string(CoreR.string.transfer_type_toll_road_business) to R.drawable.business
                TransferTypeDto.MINIVAN_VIP -> resourceManager.string(CoreR.string.transfer_type_minivan_vip) to R.drawable.minivan_vip
                TransferTypeDto.LARGE_MINI_BUS -> resourceManager.string(CoreR.string.transfer_type_large_mini_bus) to R.drawable.minibus
                TransferTypeDto.BUS -> resourceManager.string(CoreR.string.transfer_type_bus) to R.drawable.bus
            }

            // An unparseable price becomes 0, so such a transfer sorts first and shows a zero
            // formatted price. For example, "1250.50" gives 1250.5f.
            val priceValue = suggestion.price.toFloatOrNull() ?: .0f

            // carModels joins the models with the default ", " separator and appends a space plus
            // the "and similar" text. An empty model list leaves only that suffix. Policy errors
            // are kept only when the suggestion's policy has apply set, and an empty map
            // otherwise. travelPolicyError always starts null. A transfer counts as favorite
            // exactly when favoriteId is non-empty.
            Transfer(
                rateId = suggestion.rateId,
                imageResId = typeIcon,
                searchId = searchId,
                carModels = rate.models.joinToString(
                    postfix = " " + resourceManager.string(R.string.sw_transfer_and_similar)
                ),
                carModelList = rate.models,
                options = buildString {
                    // Capacity is passed both as the plural quantity and as the format argument.
                    // For example, 4 picks the plural form for 4 and inserts the number.
                    append(
                        resourceManager.quantityString(
                            R.plurals.sw_transfer_car_capacity,
                            rate.capacity,
                            rate.capacity
                        )
                    )
                    // The options text reads as the capacity phrase, a comma, and then the tablet
                    // phrase.
                    append(", ")
                    // The with-tablet or without-tablet wording follows includeTablet, which is
                    // also stored separately on the Transfer.
                    append(
                        resourceManager.string(
                            if (suggestion.includeTablet) R.string.sw_transfer_with_table_option
                            else R.string.sw_transfer_without_table_option
                        )
                    )
                },
                price = CurrencyReadable(priceValue).format(resourceManager),
                priceValue = priceValue,
                includeTablet = suggestion.includeTablet,
                type = TransferType(
                    type = transferType,
                    name = typeName,
                ),
                capacity = rate.capacity,
                places = Places(
                    startPlace = TransferSearchPlace(
                        address = places.startPlace.address,
                        type = places.startPlace.type,
                        coordinates = places.startPlace.coordinates.toTransferCoordinates()
                    ),
                    finishPlace = TransferSearchPlace(
                        address = places.finishPlace.address,
                        type = places.finishPlace.type,
                        coordinates = places.finishPlace.coordinates.toTransferCoordinates()
                    )
                ),
                unacceptableTravelPolicies = suggestion.travelPolicy
                    .takeIf { it.apply }
                    ?.errors ?: mapOf(),
                travelPolicyError = null,
                favorite = Favorite(
                    loading = false,
                    favoriteId = rate.favoriteId,
                    favorite = rate.favoriteId.isNotEmpty()
                )
            )
        }
    }.sortedBy { it.priceValue }
}

/**
 * Keeps only the policy's id and name.
 */
internal fun PolicyResponse.toTravelPolicy(): TravelPolicy = TravelPolicy(
    id = id,
    name = name
)

/**
 * Only the type, capacity, model list and both places go into the favorite request. Rate id, price
 * and favorite state are not included.
 */
internal fun Transfer.toFavoriteTransferDto(): TransferEndpoint.FavoriteTransferDto = TransferEndpoint.FavoriteTransferDto(
    type = type.type,
    capacity = capacity,
    models = carModelList,
    places = PlacesDto(
        startPlace = TransferSearchPlaceDto(
            type = places.startPlace.type,
            address = places.startPlace.address,
            coordinates = places.startPlace.coordinates.toTransferCoordinatesDto(),
        ),
        finishPlace = TransferSearchPlaceDto(
            type = places.finishPlace.type,
            address = places.finishPlace.address,
            coordinates = places.finishPlace.coordinates.toTransferCoordinatesDto(),
        )
    )
)
