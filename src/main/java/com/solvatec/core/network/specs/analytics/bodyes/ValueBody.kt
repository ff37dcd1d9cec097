/*
 * Kotlinx-serialization body with one name string; it has no default, so decoding needs it
 * present.
 */
package com.solvatec.core.network.specs.analytics.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class ValueBody(
    /** Наименование записи. */
    val name: String
)
