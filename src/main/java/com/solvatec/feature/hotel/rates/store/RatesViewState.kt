/*
 * Converts a RatesState into a RatesViewState for the room rates screen, with every label already
 * resolved through the ResourceManager. ratesStateTransform fills the screen-level fields and
 * passes each rate that still has free rooms to toCard. toCard formats one card: meal and refund
 * labels, night count, price, VAT and travel policy errors.
 */
package com.solvatec.feature.hotel.rates.store

import androidx.compose.ui.text.AnnotatedString
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.presentation.formatters.DateTimeReadable
import com.solvatec.core.presentation.formatters.getInfoTitle
import com.solvatec.core.presentation.formatters.short
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.common.formatter.title
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.daysUntil
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * notification is null when there is no accommodation or tax text to show.
 */
data class RatesViewState(
    val title: String,
    val subTitle: String,
    val isLoading: Boolean,
    val notification: AnnotatedString?,
    val cards: List<Card>
) {

    /**
     * top holds (included flag, label) pairs: meal first, refund second. errorTravelError holds at
     * most one message.
     */
    data class Card(
        val id: String,
        val top: List<Pair<Boolean, String>>,
        val isMealAdditionalInformationAvailable: Boolean,
        val nights: String,
        val price: String,
        val vat: String?,
        val errorTravelError: List<String>
    )
}

/**
 * notification joins the non-empty info strings with a newline: accommodationInfo "A" and taxInfo
 * "" give "A"; two empty strings give null. isLoading is true only when an add-to-cart operation
 * exists and is preparing. Rates with freeRooms of zero or less get no card.
 */
internal fun ratesStateTransform(resourceManager: ResourceManager): StateTransform<RatesState, RatesViewState> {
    return StateTransform { state ->
        RatesViewState(
            title = state.room.name,
            subTitle = state.searchInfo.title(resourceManager),
            isLoading = state.addToCartOperation?.isPreparing ?: false,
            notification = with(state.importantInfo) { listOf(accommodationInfo, taxInfo).filter(String::isNotEmpty) }
                .takeIf(List<String>::isNotEmpty)
                ?.joinToString("\n")
                ?.let(::AnnotatedString),
            cards = state.room.rates
                .filter { it.freeRooms > 0 }
                .map { rate -> rate.toCard(resourceManager, state.searchInfo, state.travelPolicyId) }
        )
    }
}

/**
 * nights counts days from check-in to check-out, so dates 3 to 6 give 3; that number picks the
 * plural form and fills its text. Meal details are available only when the meal is included and a
 * check-in time is set. A travel policy error appears only when a policy id is selected, the
 * errors map has an entry for it and travelPolicy.apply is true.
 */
private fun HotelRatesResponse.Room.Rate.toCard(
    resourceManager: ResourceManager,
    searchByRegionInfo: SearchByRegionInfo,
    selectedTravelPolicyId: String?
): RatesViewState.Card = RatesViewState.Card(
    id = rateId,
    top = listOf(
        mealDetails.included to mealDetails.category.getInfoTitle(resourceManager),
        refundable.available to when {
            // A refundable rate with a date shows that date in short form; without a date it gets
            // the plain included text. vat stays null when VAT is not available.
            !refundable.available -> resourceManager.string(R.string.sw_hotel_rate_refundable_excluded)
            else -> refundable.dateTime
                ?.let { DateTimeReadable(it) }
                ?.short()
                ?.let { resourceManager.string(R.string.sw_hotel_rate_refundable_included_to_date, it) }
                ?: resourceManager.string(R.string.sw_hotel_rate_refundable_included)
        }
    ),
    isMealAdditionalInformationAvailable = mealDetails.included &&
        searchByRegionInfo.checkInTime != null,
    nights = resourceManager.quantityString(
        resId = R.plurals.sw_hotel_night,
        quantity = searchByRegionInfo.checkInDate.daysUntil(searchByRegionInfo.checkOutDate),
        searchByRegionInfo.checkInDate.daysUntil(searchByRegionInfo.checkOutDate).toString()
    ),
    price = CurrencyReadable(price).format(resourceManager),
    vat = vat
        .takeIf { it.available }
        ?.let { CurrencyReadable(it.price).format(resourceManager) }
        ?.let { resourceManager.string(R.string.sw_hotel_rate_vat, it) },
    errorTravelError = selectedTravelPolicyId
        ?.let { id -> travelPolicy.errors?.get(id)?.takeIf { travelPolicy.apply } }
        ?.let(::listOf).orEmpty()
)
