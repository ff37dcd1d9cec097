/*
 * Wraps a value of any non-null type together with one of five gender categories; every case is a
 * data class, so equality compares both the category and the value.
 */
package com.solvatec.feature.train_place.internal.feature

internal sealed class GenderType<T : Any>(open val value: T) {
    data class Common<T : Any>(override val value: T) : GenderType<T>(value)
    data class Women<T : Any>(override val value: T) : GenderType<T>(value)
    data class Mixed<T : Any>(override val value: T) : GenderType<T>(value)
    data class Indefinite<T : Any>(override val value: T) : GenderType<T>(value)
    data class Man<T : Any>(override val value: T) : GenderType<T>(value)
}
