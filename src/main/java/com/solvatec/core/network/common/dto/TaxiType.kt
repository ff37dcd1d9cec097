/*
 * Lists taxi classes and makes the companion's Serializer the type's serializer, so each TaxiType
 * field goes through EnumAsNumberSerializer, not the generated enum serializer.
 */
package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.EnumAsNumberSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TaxiType.Companion.Serializer::class)
enum class TaxiType {
    UNDEFINED,
    ECONOMY,
    COMFORT,
    COMFORT_PLUS,
    BUSINESS,
    CHILDREN,
    MINIVAN,
    CRUISE,
    PREMIER,
    LITE,
    STANDART,
    OPTIMUM;

    companion object {

        object Serializer : EnumAsNumberSerializer<TaxiType>(TaxiType::class)
    }
}
