/*
 * Declares the external variants of TagSelectMsg. ChangedQuery carries a query string and
 * SelectTag carries a tag id; the other five variants are singletons with no payload.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

sealed class TagSelectExternalMsg : TagSelectMsg {

    data object AddTag : TagSelectExternalMsg()

    data class ChangedQuery(
        val query: String,
    ) : TagSelectExternalMsg()

    data object Reset : TagSelectExternalMsg()

    data object Refresh : TagSelectExternalMsg()

    data object Save : TagSelectExternalMsg()

    data class SelectTag(
        val id: Long,
    ) : TagSelectExternalMsg()

    data object Close : TagSelectExternalMsg()
}
