/*
 * Describes one favorite entry with its id, kind and polymorphic item payload, decoded through a
 * serializer that reshapes the JSON.
 */
package com.solvatec.core.network.specs.favorite

import com.solvatec.core.network.common.mapping.CombineJsonTransformingSerializer
import com.solvatec.core.network.common.mapping.CopySuperTypeToPolymorphicJsonTransforming
import kotlinx.serialization.Serializable

@Serializable
data class FavoriteResponseItem(
    val id: String,
    val type: FavoriteType,
    val item: FavoriteItem,
) {
    companion object {
        /**
         * Combines the generated serializer with a transform set up for the "item" field, and is
         * what FavoriteResponse uses for each list element.
         */
        object FavoriteSerializer : CombineJsonTransformingSerializer<FavoriteResponseItem>(
            FavoriteResponseItem.serializer(),
            CopySuperTypeToPolymorphicJsonTransforming(
                data = "item"
            )
        )
    }
}
