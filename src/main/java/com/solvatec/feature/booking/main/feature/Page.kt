/*
 * Pager pages with fixed indexes, and a lookup from an index back to its Page.
 */
package com.solvatec.feature.booking.main.feature

enum class Page(val index: Int) {
	Cart(index = 0),
	OrderStatuses(index = 1);

	companion object {
		/**
		 * Covers only 0 and 1; any other index, such as 2, throws IllegalStateException.
		 */
		fun find(index: Int): Page = when (index) {
			0 -> Cart
			1 -> OrderStatuses
			else -> error("Unknown pager index = $index")
		}
	}
}
