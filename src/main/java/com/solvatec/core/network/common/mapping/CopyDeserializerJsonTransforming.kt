/*
 * Duplicates one object field under a second key when reading, and drops that second key when
 * writing, so the copy never reaches the output.
 */
package com.solvatec.core.network.common.mapping

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class CopyDeserializerJsonTransforming(
    private val source: String,
    private val target: String
) : JsonTransforming {

    override fun serialize(element: JsonElement): JsonElement {
        val jsonElementMap = element.jsonObject.toMutableMap() - target

        return JsonObject(jsonElementMap)
    }

    override fun deserialize(element: JsonElement): JsonElement {
        // Input without the source key passes through unchanged; an existing target value is
        // replaced by the copy.
        val jsonElementCopy = element.jsonObject[source] ?: return element

        val jsonElementMap = element.jsonObject.toMutableMap() + (target to jsonElementCopy)

        return JsonObject(jsonElementMap)
    }
}
