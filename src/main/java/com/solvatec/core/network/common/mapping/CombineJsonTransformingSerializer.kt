/*
 * Runs a JSON tree through an ordered list of JsonTransforming steps before encoding and after
 * decoding, so subclasses only supply the wrapped serializer and the steps. Each step receives the
 * previous step's output.
 */
package com.solvatec.core.network.common.mapping

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer

abstract class CombineJsonTransformingSerializer<T>(
    private val transformers: List<JsonTransforming>,
    serializer: KSerializer<T>
) : JsonTransformingSerializer<T>(serializer) {

    constructor(
        serializer: KSerializer<T>,
        vararg transformers: JsonTransforming
    ) : this(transformers.toList(), serializer)

    override fun transformSerialize(element: JsonElement): JsonElement {
        var result: JsonElement = element
        // Both directions walk the list in the same order: with steps [A, B], the result is B
        // applied to A's output.
        transformers.forEach { transformer ->
            result = transformer.serialize(result)
        }
        return result
    }

    override fun transformDeserialize(element: JsonElement): JsonElement {
        var result: JsonElement = element
        transformers.forEach { next ->
            result = next.deserialize(result)
        }
        return result
    }
}
