/*
 * Serializable id-and-name pair, compared by value as a data class.
 */
package today.solvatec.air_search.common.entity

import kotlinx.serialization.Serializable

@Serializable
data class Item(
    val id: String,
    val name: String
)
