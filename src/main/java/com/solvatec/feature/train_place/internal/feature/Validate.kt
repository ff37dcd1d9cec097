/*
 * Tags a value as valid or invalid, keeping the value in either case.
 */
package com.solvatec.feature.train_place.internal.feature

internal sealed class Validate<T : Any>(open val value: T) {
  data class Valid<T : Any>(override val value: T) : Validate<T>(value)
  data class Invalid<T : Any>(override val value: T) : Validate<T>(value)
}
