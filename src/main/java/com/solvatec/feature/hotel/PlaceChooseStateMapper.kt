/*
 * Wraps a StateTransform as a suspend callable that returns the transform's result.
 */
package com.solvatec.feature.hotel

import io.github.quarito.keemun.core.StateTransform

public class PlaceChooseStateMapper(
    private val transform: StateTransform,
) {
    public suspend operator fun invoke(value: Any?): Any? = transform(value)
}
