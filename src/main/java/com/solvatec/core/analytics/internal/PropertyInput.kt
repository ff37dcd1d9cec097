/*
 * A named user property whose text or number value is always exposed as a string.
 */
package com.solvatec.core.analytics.internal

data class PropertyInput(
	val name: String,
	val value: Value
) {
	sealed class Value(val stringValue: String) {

		data class Text(val rawValue: String) : Value(rawValue)
		/**
		 * Number(42) has the stringValue "42".
		 */
		data class Number(val rawValue: Long) : Value(rawValue.toString())
	}
}
