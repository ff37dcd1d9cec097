/*
 * Rewrites the object only on decode; encoding uses the interface default and leaves the tree as
 * it is.
 */
package com.solvatec.core.network.common.mapping

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

// Copies the outer type field into the nested data object so it can be decoded polymorphically
class CopySuperTypeToPolymorphicJsonTransforming(
    private val type: String = "type",
    private val data: String
) : JsonTransforming {

    override fun deserialize(element: JsonElement): JsonElement {
        val jsonElementType = element.jsonObject[type]
        // The input is returned unchanged when the data field is missing or is not an object.
        val jsonObjectData = element.jsonObject[data] as? JsonObject ?: return element

        if (jsonElementType == null) return element

        val jsonElementMap = element.jsonObject.toMutableMap()
        // The outer value overwrites any type key already in the nested object:
        // {"type":"a","data":{"x":1}} becomes {"type":"a","data":{"x":1,"type":"a"}}.
        val jsonData = jsonObjectData + (type to jsonElementType)

        jsonElementMap[data] = JsonObject(jsonData)

        return JsonObject(jsonElementMap)
    }
}
