/*
 * Holds one fixed set of hotel card arguments together with three Int flag values, and replays
 * them into SolvatecHotelCards.hotelCardsLambda1 each time it is invoked.
 */
package stg.design.components.components.hotel

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Forwards the captured hotel card arguments and the composer to SolvatecHotelCards.hotelCardsLambda1.
internal class SolvatecHotelCardsLambda1(
	private val cards: SolvatecHotelCards,
	private val size: HotelCardSizes,
	private val imageUrls: List<String>,
	private val stars: Int?,
	private val name: String,
	private val rating: Float?,
	private val numberOfReviews: String?,
	private val isBestChoiceVisible: Boolean,
	private val price: SolvatecHotelCards.HotelCardContentPrice,
	private val travelPolicyError: Boolean,
	private val modifier: Modifier,
	private val distanceToCenter: String?,
	private val onInformationClick: () -> Unit,
	private val changedFlags: Int,
	private val changedFlags1: Int,
	private val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
	override fun invoke(composer: Composer?, changed: Int) {
		// The argument order must match hotelCardsLambda1 exactly, because changedFlags,
		// changedFlags1 and defaultFlags are all Int and a swap would still compile; the stored
		// flags come first, then the composer and changed from this call.
		SolvatecHotelCards.hotelCardsLambda1(cards, size, imageUrls, stars, name, rating, numberOfReviews, isBestChoiceVisible, price, travelPolicyError, modifier,
			distanceToCenter, onInformationClick, changedFlags, changedFlags1, defaultFlags, composer, changed)
	}
}
