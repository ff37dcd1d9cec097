/*
 * Screen state in which each page is paired with a String, and the starting page is given as an
 * Int index.
 */
package com.solvatec.feature.booking.main.feature

data class MainViewState(
	val isClearAllAvailable: Boolean,
	val pages: List<Pair<String, Page>>,
	val indexInitialPage: Int
)
