/*
 * Turns the hotel rooms store state into the view state the rooms screen shows.
 * roomsStateTransform sets the hotel name and the search subtitle, then hands the rest to
 * toContent. toContent branches on the rooms operation and gives a loading state, a failure
 * message chosen from the NetworkFailure kind, or one card per room that has rates. Each card is
 * built by toCard, which derives the scarcity text, bed type, up to three amenities, travel-policy
 * messages, price and a details line. The night, guest and room counts are computed once and
 * shared by all cards.
 */
package com.solvatec.feature.hotel.rooms.list.store

import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import com.solvatec.feature.hotel.common.formatter.title
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.daysUntil
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager
import stg.std.types.LongIdentifiable

public fun roomsStateTransform(resourceManager: ResourceManager): StateTransform<RoomsState, RoomsViewState> =
    object : StateTransform<RoomsState, RoomsViewState> {
        override suspend fun invoke(state: RoomsState): RoomsViewState {
            // NONE mode is enough because the value is only read during this one call. It is only
            // evaluated when a loaded list is built. Check-in on the 10th and check-out on the
            // 13th give nightCount 3.
            val cardInfo = lazy(LazyThreadSafetyMode.NONE) {
                CardInfo(
                    nightCount = state.searchInfo.checkInDate.daysUntil(state.searchInfo.checkOutDate),
                    guestCount = state.searchInfo.guestsCount,
                    roomCount = state.searchInfo.roomsCount,
                )
            }
            return RoomsViewState(
                title = state.hotelName,
                subTitle = state.searchInfo.title(
                    resourceManager = resourceManager,
                    redesignEnable = state.redesignEnable,
                ),
                content = state.toContent(
                    resourceManager = resourceManager,
                    cardInfo = cardInfo,
                ),
            )
        }
    }

private fun RoomsState.toContent(resourceManager: ResourceManager, cardInfo: Lazy<CardInfo>): RoomsViewState.Content {
    // Only the Success branch reads rooms and important info. Preparing shows a loader, and a
    // failure is turned into content by the NetworkFailure overload.
    return when (val operation = roomsOperation) {
        Operation.Preparing -> RoomsViewState.Content.Loading
        is Operation.Failure -> operation.value.toContent(resourceManager)
        is Operation.Success -> toContent(
            rooms = rooms,
            resourceManager = resourceManager,
            cardInfo = cardInfo,
            selectedTravelPolicyId = travelPolicyId,
            importantInformation = operation.value.importantInfo,
            redesignEnable = redesignEnable,
        )
    }
}

private fun NetworkFailure.toContent(resourceManager: ResourceManager): RoomsViewState.Content {
    return when (this) {
        // NO_DATA shares the Empty state that a successful response with no bookable rooms also
        // produces.
        NetworkFailure.NO_DATA -> RoomsViewState.Content.Empty

        NetworkFailure.NO_CONNECTION -> RoomsViewState.Content.Failure(
            title = resourceManager.string(R.string.no_connection_title),
            description = resourceManager.string(R.string.no_connection_description),
        )

        NetworkFailure.ERROR -> RoomsViewState.Content.Failure(
            title = resourceManager.string(R.string.loading_failed_title),
            description = resourceManager.string(R.string.loading_failed_description),
        )
    }
}

private fun toContent(
    rooms: List<LongIdentifiable<HotelRatesResponse.Room>>,
    resourceManager: ResourceManager,
    cardInfo: Lazy<CardInfo>,
    selectedTravelPolicyId: String?,
    importantInformation: HotelRatesResponse.ImportantInfo,
    redesignEnable: Boolean,
): RoomsViewState.Content {
    // The list is Empty when there are no rooms or no room has any rate. Otherwise rooms without
    // rates are dropped, so every card has at least one rate.
    if (rooms.isEmpty() || rooms.all { it.value.rates.isEmpty() }) return RoomsViewState.Content.Empty
    // Important info joins the non-empty accommodation and tax texts with a newline. "A" and "B"
    // give "A\nB", only "B" gives "B", and two empty texts give null.
    return RoomsViewState.Content.Loaded(
        cards = rooms
            .filter { it.value.rates.isNotEmpty() }
            .map { room ->
                room.toCard(
                    resourceManager = resourceManager,
                    cardInfo = cardInfo.value,
                    selectedTravelPolicyId = selectedTravelPolicyId,
                    redesignEnable = redesignEnable,
                )
            },
        importantInformation = listOf(importantInformation.accommodationInfo, importantInformation.taxInfo)
            .filter { it.isNotEmpty() }
            .fold(initial = null) { acc: String?, log: String -> acc?.plus("\n$log") ?: log },
        redesignEnable = redesignEnable,
    )
}

/**
 * Splits a room description into bullet items marked by "<br>•". "Room<br>• Wi-Fi<br>• TV" splits
 * into "", " Wi-Fi" and " TV". Dropping the first chunk and trimming then yields Wi-Fi and TV. If
 * no marker is found, the second call runs with an empty start pattern, which indexOf finds at 0.
 * That call returns the whole description as one item, with "<br>" removed and trimmed.
 */
public fun extractServicesAndAmenities(
    description: String,
    maxItems: Int? = null,
): List<String> {
    val startPattern = "<br>\u2022"
    val separator = "<br>\u2022"
    return description.extractListByPattern(
        startPattern = startPattern,
        splitPattern = separator,
        shiftIndex = 1,
        maxNumberOfItems = maxItems,
    ) ?: description.extractListByPattern(
        // Fallback: the whole description, split on a marker that is not expected to occur
        startPattern = "",
        splitPattern = "abcdefg",
        shiftIndex = null,
        maxNumberOfItems = maxItems,
    ) ?: emptyList()
}

/**
 * Returns null only when startPattern does not occur, which is what lets the caller fall back.
 * "<br>" is removed before shiftIndex and the item limit are applied, and trimming comes last. A
 * maxNumberOfItems of 0 gives an empty list.
 */
private fun String.extractListByPattern(
    startPattern: String,
    splitPattern: String,
    shiftIndex: Int?,
    maxNumberOfItems: Int?,
): List<String>? {
    // The text before the first start marker is discarded. Because substring keeps the marker
    // itself, the first split chunk is empty, and shiftIndex 1 removes it.
    val index = indexOf(startPattern).takeIf { it != -1 } ?: return null
    return substring(index)
        .split(splitPattern)
        .map { it.replace("<br>", "") }
        .let { if (shiftIndex != null) it.drop(shiftIndex) else it }
        .let { if (maxNumberOfItems != null) it.take(maxNumberOfItems) else it }
        .map(String::trim)
}

private fun LongIdentifiable<HotelRatesResponse.Room>.toCard(
    resourceManager: ResourceManager,
    cardInfo: CardInfo,
    selectedTravelPolicyId: String?,
    redesignEnable: Boolean,
): RoomsViewState.Content.Loaded.Card {
    return RoomsViewState.Content.Loaded.Card(
        id = id,
        imagesUrl = value.images.map(HotelRatesResponse.Room.Image::originalURL),
        name = value.rates.firstOrNull()?.name ?: "",
        limitationNumberRooms = value.rates
            .minByOrNull { it.freeRooms }
            ?.freeRooms
            ?.let { freeRooms ->
                when (freeRooms) {
                    // Uses the lowest freeRooms value across the room's rates. With rates showing
                    // 5 and 2 free rooms, the value is 2 and the plural text is shown. A value of
                    // 1 gives the "last room" text, and 0 or anything above 3 shows nothing.
                    1 -> resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_rooms_last_number_left)
                    in 2..3 -> resourceManager.quantityString(
                        com.solvatec.feature.hotel.R.plurals.sw_hotel_rooms_left,
                        freeRooms,
                        freeRooms,
                    )

                    else -> null
                }
            },
        bedTypeName = resourceManager.string(
            when (value.bedTypeName) {
                // The when has no else branch, so a new BedType value needs a matching string here
                // before this compiles.
                HotelRatesResponse.Room.BedType.BedSingle -> com.solvatec.feature.hotel.R.string.sw_hotel_rooms_bed_type_single
                HotelRatesResponse.Room.BedType.BedTwin -> com.solvatec.feature.hotel.R.string.sw_hotel_rooms_bed_type_twin
                HotelRatesResponse.Room.BedType.BedDbl -> com.solvatec.feature.hotel.R.string.sw_hotel_rooms_bed_type_dbl
                HotelRatesResponse.Room.BedType.BedOther -> com.solvatec.feature.hotel.R.string.sw_hotel_rooms_bed_type_other
            },
        ),
        servicesAndAmenities = extractServicesAndAmenities(
            value.description,
            maxItems = 3,
        ),
        travelPolicies = selectedTravelPolicyId
            .orEmpty()
            .let {
                // A null or empty policy id gives no messages. Otherwise it keeps rates whose
                // travel policy applies and has an error under that id, then collects those
                // messages with duplicates removed.
                if (it.isEmpty()) emptyList()
                else value.rates
                    .filter { rate ->
                        rate.travelPolicy.apply && rate.travelPolicy.errors?.containsKey(key = it) == true
                    }
                    .map { rate -> rate.travelPolicy.errors?.get(key = it) }
                    .filterNotNull()
                    .distinct()
            },
        price = resourceManager
            .string(
                com.solvatec.feature.hotel.R.string.sw_hotel_rooms_price_from,
                CurrencyReadable(
                    (value.rates.minOfOrNull { it.price } ?: 0.0).run {
                        // The cheapest rate price is shown, or 0.0 if there are no rates. In the
                        // redesign it is multiplied by the room count, so a price of 120.0 for 2
                        // rooms shows 240.0.
                        if (redesignEnable) times(cardInfo.roomCount) else this
                    },
                ).format(
                    resourceManager = resourceManager,
                ),
            ),
        details = if (redesignEnable) {
            // The redesign fills the two format arguments with the room count first and the night
            // count second. The first/last step turns the two-element list into the array that the
            // spread operator needs.
            resourceManager.string(
                com.solvatec.feature.hotel.R.string.sw_hotel_result_rooms_night_price,
                *listOf(
                    resourceManager.quantityString(
                        com.solvatec.feature.hotel.R.plurals.sw_hotel_room,
                        cardInfo.roomCount,
                        cardInfo.roomCount.toString(),
                    ),
                    resourceManager.quantityString(
                        com.solvatec.feature.hotel.R.plurals.sw_hotel_night,
                        cardInfo.nightCount,
                        cardInfo.nightCount.toString(),
                    ),
                ).let { arrayOf(it.first(), it.last()) },
            )
        } else {
            // Without the redesign, the same format string gets the night count first and the
            // guest count second, using the accusative guest plural.
            resourceManager.string(
                com.solvatec.feature.hotel.R.string.sw_hotel_result_rooms_night_price,
                *listOf(
                    resourceManager.quantityString(
                        com.solvatec.feature.hotel.R.plurals.sw_hotel_night,
                        cardInfo.nightCount,
                        cardInfo.nightCount.toString(),
                    ),
                    resourceManager.quantityString(
                        com.solvatec.feature.hotel.R.plurals.sw_hotel_guest_accusative,
                        cardInfo.guestCount,
                        cardInfo.guestCount.toString(),
                    ),
                ).let { arrayOf(it.first(), it.last()) },
            )
        },
    )
}
