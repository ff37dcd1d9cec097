/*
 * Serializable code-and-name pair; data class equality compares both fields.
 */
package today.solvatec.air_search.common.entity

import kotlinx.serialization.Serializable

@Serializable
data class Place(val code: String, val name: String)
