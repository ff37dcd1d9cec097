/*
 * Wraps the ActualVersion serializer and a set of JSON transformings by handing both to
 * CombineJsonTransformingSerializer; the class adds no behaviour of its own.
 */
package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.mapping.CombineJsonTransformingSerializer
import com.solvatec.core.network.common.mapping.JsonTransforming
import kotlinx.serialization.KSerializer

/**
 * The array is spread into the base constructor's varargs, so the transformings reach it in array
 * order.
 */
class ActualVersionJsonDataSerializer(
    serializer: KSerializer<CartValidateResponse.TripConflicts.TripItem.ActualVersion>,
    transformings: Array<JsonTransforming>,
) : CombineJsonTransformingSerializer<CartValidateResponse.TripConflicts.TripItem.ActualVersion>(
    serializer,
    *transformings,
)
