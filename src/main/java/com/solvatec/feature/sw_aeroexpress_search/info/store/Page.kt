/*
 * Info pager pages, each with a fixed pager index.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

enum class Page(val index: Int) {
    Scheme(0),
    ListOfStops(1);


    companion object {
        /**
         * Any index other than 0 or 1 throws IllegalStateException.
         */
        fun find(index: Int): Page = when (index) {
            Scheme.index -> Scheme
            ListOfStops.index -> ListOfStops
            else -> error("Unknown pager index = $index")
        }
    }
}
