/*
 * Meal plan options whose default serializer is the companion's Serializer object, an
 * EnumAsNumberSerializer built from MealType::class, and not the generated enum serializer.
 */
package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.EnumAsNumberSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MealType.Companion.Serializer::class)
enum class MealType {
    NO_MEAL,
    BREAKFAST,
    BREAKFAST_AND_DINNER,
    BREAKFAST_AND_LUNCH,
    BREAKFAST_OR_LUNCH,
    BREAKFAST_LUNCH_AND_DINNER,
    LUNCH,
    LUNCH_AND_DINNER,
    DINNER,
    ;

    companion object {
        object Serializer : EnumAsNumberSerializer<MealType>(MealType::class)
    }
}
