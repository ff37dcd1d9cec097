/*
 * Either hides a field or shows it with a non-null value.
 */
package com.solvatec.core.presentation.business

sealed class OptionalField<out T : Any> {
    object Hidden : OptionalField<Nothing>()
    data class Show<T : Any>(val value: T) : OptionalField<T>()
}
