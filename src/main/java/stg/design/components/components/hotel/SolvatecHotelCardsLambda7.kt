package stg.design.components.components.hotel

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Forwards the captured hotel card content arguments and the composer to SolvatecHotelCards.hotelCardsLambda7.
internal class SolvatecHotelCardsLambda7(
	private val cards: SolvatecHotelCards,
	private val size: HotelCardContentSize,
	private val stars: Int?,
	private val name: String,
	private val rating: Float?,
	private val numberOfReviews: String?,
	private val isBestChoiceVisible: Boolean,
	private val travelPolicyError: Boolean,
	private val modifier: Modifier,
	private val position: Int,
	private val distanceToCenter: String?,
	private val price: SolvatecHotelCards.HotelCardContentPrice,
	private val showBadge: Boolean,
	private val onInformationClick: () -> Unit,
	private val changedFlags: Int,
	private val changedFlags1: Int,
	private val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
	/**
	 * Each call reuses the same captured position, showBadge and price; only composer and changed
	 * differ between invocations.
	 */
	override fun invoke(composer: Composer?, changed: Int) {
		// The order differs from SolvatecHotelCardsLambda1: position follows modifier and price
		// follows distanceToCenter. Match hotelCardsLambda7 exactly, since position and the three
		// flags are all Int.
		SolvatecHotelCards.hotelCardsLambda7(cards, size, stars, name, rating, numberOfReviews, isBestChoiceVisible, travelPolicyError, modifier, position,
			distanceToCenter, price, showBadge, onInformationClick, changedFlags, changedFlags1, defaultFlags, composer, changed)
	}
}
