/*
 * Two-way rewrite of a JSON tree; both directions return the input unchanged unless overridden.
 */
package com.solvatec.core.network.common.mapping

import kotlinx.serialization.json.JsonElement

interface JsonTransforming {

    fun serialize(element: JsonElement): JsonElement = element
    fun deserialize(element: JsonElement): JsonElement = element
}
