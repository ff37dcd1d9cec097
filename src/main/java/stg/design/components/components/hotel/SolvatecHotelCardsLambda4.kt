package stg.design.components.components.hotel

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Forwards the captured hotel card arguments and the composer to SolvatecHotelCards.hotelCardsLambda4.
internal class SolvatecHotelCardsLambda4(
	private val cards: SolvatecHotelCards,
	private val size: HotelCardSizes,
	private val imageUrls: List<String>,
	private val stars: Int?,
	private val name: String,
	private val rating: Float?,
	private val numberOfReviews: String,
	private val isBestChoiceVisible: Boolean,
	private val price: SolvatecHotelCards.HotelCardContentPrice,
	private val travelPolicyError: Boolean,
	private val modifier: Modifier,
	private val distanceToCenter: String,
	private val onInformationClick: () -> Unit,
	private val changedFlags: Int,
	private val changedFlags1: Int,
	private val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
	/**
	 * Unlike SolvatecHotelCardsLambda1, numberOfReviews and distanceToCenter are non-null here, so
	 * this wrapper never hands a null for either to hotelCardsLambda4.
	 */
	override fun invoke(composer: Composer?, changed: Int) {
		// The order must match hotelCardsLambda4 positionally; the three captured Int flags go
		// before composer and the caller's changed value.
		SolvatecHotelCards.hotelCardsLambda4(cards, size, imageUrls, stars, name, rating, numberOfReviews, isBestChoiceVisible, price, travelPolicyError, modifier,
			distanceToCenter, onInformationClick, changedFlags, changedFlags1, defaultFlags, composer, changed)
	}
}
