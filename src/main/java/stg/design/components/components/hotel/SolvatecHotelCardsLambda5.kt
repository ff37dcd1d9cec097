/*
 * Captures a list of items, an enabled state, optional texts, click and long-click callbacks and
 * three Int flags, and replays them into SolvatecHotelCards.hotelCardsLambda5 whenever it is
 * invoked with a composer and change value.
 */
package stg.design.components.components.hotel

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Forwards the captured arguments and the composer to SolvatecHotelCards.hotelCardsLambda5.
internal class SolvatecHotelCardsLambda5(
	private val cards: SolvatecHotelCards,
	private val items: List<String>,
	private val isEnabled: Boolean,
	private val title: String?,
	private val subtitle: String?,
	private val onClick: () -> Unit,
	private val onLongClick: (() -> Unit)?,
	private val modifier: Modifier,
	private val label: String?,
	private val tag: String?,
	private val extras: List<String>,
	private val changedFlags: Int,
	private val changedFlags1: Int,
	private val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
	override fun invoke(composer: Composer?, changed: Int) {
		// onLongClick may be null and is passed on unchanged; the three stored flags precede this
		// call's composer and changed.
		SolvatecHotelCards.hotelCardsLambda5(cards, items, isEnabled, title, subtitle, onClick, onLongClick, modifier, label, tag, extras,
			changedFlags, changedFlags1, defaultFlags, composer, changed)
	}
}
