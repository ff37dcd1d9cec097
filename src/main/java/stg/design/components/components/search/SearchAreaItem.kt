/*
 * Holds one search entry's title, nullable subtitle and an icon number that defaults to null.
 */
package stg.design.components.components.search

data class SearchAreaItem(
    val title: String,
    val subtitle: String?,
    val icon: Int? = null
)
