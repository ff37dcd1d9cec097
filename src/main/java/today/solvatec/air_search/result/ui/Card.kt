/*
 * Holds display data for one result card as nested immutable value classes: card-level strings and
 * lists, plus a list of routes, each with start and end dates and text fields.
 */
package today.solvatec.air_search.result.ui

import today.solvatec.air_search.common.network.response.SearchResult

data class Card(
    val id: Long,
    val sum: String,
    val logos: List<String>,
    val chips: List<Chip>,
    val logoPlus: String?,
    val routes: List<Route>,
    val travelPolicy: List<String>,
    val isComplex: Boolean
) {

    /**
     * Pairs display text with an airline tag from the network search result.
     */
    data class Chip(
        val text: String,
        val tag: SearchResult.AirlineTag,
    )

    data class Route(
        val dateStart: Date,
        val dateEnd: Date,
        val plusDays: String?,
        val change: String,
        val duration: String,
        val tags: List<String>,
        val routes: List<String>,
        val segments: List<String>,
    ) {

        /**
         * Keeps a date string together with its airport code.
         */
        data class Date(
            val date: String,
            val airportCode: String
        )
    }
}
