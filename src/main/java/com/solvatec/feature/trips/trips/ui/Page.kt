/*
 * Maps the two pager positions to trip pages.
 */
package com.solvatec.feature.trips.trips.ui

enum class Page(val index: Int) {
	CURRENT(0),
	COMPLETED(1);
	
	companion object {
		/**
		 * Any index other than 0 or 1 throws.
		 */
		fun find(index: Int) = when (index) {
			0 -> CURRENT
			1 -> COMPLETED
			else -> throw IllegalStateException("Unknown pager index = $index")
		}
	}
}
