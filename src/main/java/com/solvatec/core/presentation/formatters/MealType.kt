/*
 * Turns a MealType into localized text at three levels of detail, each an exhaustive when that
 * picks a string resource and resolves it through the given ResourceManager.
 */
package com.solvatec.core.presentation.formatters

import com.solvatec.core.network.common.dto.MealType
import com.solvatec.core.presentation.R
import stg.presentation.resource.ResourceManager

/**
 * Long form, used as a title phrase; for example BREAKFAST maps to breakfast_included rather than
 * the plain breakfast string.
 */
fun MealType.getInfoTitle(resourceManager: ResourceManager): String {
    val typeRes = when (this) {
        MealType.NO_MEAL -> R.string.no_meal
        MealType.BREAKFAST -> R.string.breakfast_included
        MealType.BREAKFAST_AND_DINNER -> R.string.breakfast_dinner_included
        MealType.BREAKFAST_AND_LUNCH -> R.string.breakfast_lunch_included
        MealType.BREAKFAST_LUNCH_AND_DINNER -> R.string.breakfast_lunch_dinner_included
        MealType.LUNCH -> R.string.lunch_included
        MealType.LUNCH_AND_DINNER -> R.string.lunch_dinner_included
        MealType.DINNER -> R.string.dinner_included
        MealType.BREAKFAST_OR_LUNCH -> R.string.breakfast_lunch_or_dinner_included
    }

    return resourceManager.string(typeRes)
}

/**
 * Short form that follows the same case order as getInfoTitle but uses the plain meal strings.
 */
fun MealType.getShortInfoTitle(resourceManager: ResourceManager): String {
    val typeRes = when (this) {
        MealType.NO_MEAL -> R.string.no_meal
        MealType.BREAKFAST -> R.string.breakfast
        MealType.BREAKFAST_AND_DINNER -> R.string.breakfast_dinner
        MealType.BREAKFAST_AND_LUNCH -> R.string.breakfast_lunch
        MealType.BREAKFAST_LUNCH_AND_DINNER -> R.string.breakfast_lunch_dinner
        MealType.LUNCH -> R.string.lunch
        MealType.LUNCH_AND_DINNER -> R.string.lunch_dinner
        MealType.DINNER -> R.string.dinner
        MealType.BREAKFAST_OR_LUNCH -> R.string.breakfast_lunch_or_dinner
    }

    return resourceManager.string(typeRes)
}

/**
 * Gives a name only for NO_MEAL and for the single meals BREAKFAST, LUNCH and DINNER; every
 * combined type, including BREAKFAST_OR_LUNCH, resolves to not_available.
 */
fun MealType.getName(resourceManager: ResourceManager): String {
    val typeRes = when (this) {
        MealType.NO_MEAL -> R.string.no_meal
        MealType.BREAKFAST -> R.string.breakfast
        MealType.BREAKFAST_AND_DINNER -> R.string.not_available
        MealType.BREAKFAST_AND_LUNCH -> R.string.not_available
        MealType.BREAKFAST_LUNCH_AND_DINNER -> R.string.not_available
        MealType.LUNCH -> R.string.lunch
        MealType.LUNCH_AND_DINNER -> R.string.not_available
        MealType.DINNER -> R.string.dinner
        MealType.BREAKFAST_OR_LUNCH -> R.string.not_available
    }

    return resourceManager.string(typeRes)
}
