/*
 * Lays out a hotel card as a callable object: a full-width column with the photo strip on top,
 * padded 4 dp on the start, top and end, followed by the card content with its price and
 * information callback. Calling invoke with a composer runs the stored composable lambda, so the
 * object can be passed wherever a composable of that shape is expected. The size argument feeds
 * both children, with photoSize going to the photo wrap and contentSize to the content.
 */
package stg.design.components.components.hotel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import stg.design.components.components.photo.SolvatecPhotoWrap

/**
 * Each constructor value is captured once and read every time content runs; the new label never
 * shows here, because hotelNewLabel and showNew are both fixed to false.
 */
internal class SolvatecHotelCardsHotelCard2(
	private val size: HotelCardSizes,
	private val imageUrls: List<String>,
	private val stars: Int?,
	private val name: String,
	private val rating: Float?,
	private val numberOfReviews: String,
	private val isBestChoiceVisible: Boolean,
	private val travelPolicyError: Boolean,
	private val distanceToCenter: String?,
	private val price: SolvatecHotelCards.HotelCardContentPrice,
	private val onInformationClick: () -> Unit,
) : Function2<Composer?, Int, Unit> {
	// Full-width column with the photo strip above the card content
	private val content: @Composable () -> Unit = {
		Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
			content = { 
				SolvatecPhotoWrap.PhotoWrap(modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 0.dp),
					size = size.photoSize, imageUrl = imageUrls, hotelNewLabel = false, showNew = false)
				SolvatecHotelCards.HotelCardContent(size = size.contentSize, stars = stars, name = name, rating = rating, numberOfReviews = numberOfReviews,
					isBestChoiceVisible = isBestChoiceVisible, travelPolicyError = travelPolicyError, modifier = Modifier.fillMaxWidth(),
					distanceToCenter = distanceToCenter, price = price, onInformationClick = onInformationClick)
			})
	}

	// A composable lambda is a Function2 of composer and change flags at runtime
	@Suppress("UNCHECKED_CAST")
	override fun invoke(composer: Composer?, changed: Int) {
		(content as Function2<Composer?, Int, Unit>).invoke(composer, changed)
	}
}
