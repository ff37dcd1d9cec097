/*
 * Builders for EventInput and PropertyInput. Each event parameter becomes a string through
 * toString, and a null map stays null.
 */
package com.solvatec.core.analytics.internal

fun event(
	name: String,
	params: Map<String, Any>? = null
): EventInput {
	return EventInput(
		name = name,
		parameters = params?.mapValues { it.value.toString() }
	)
}

fun property(
	key: String,
	value: String
): PropertyInput {
	return PropertyInput(
		name = key,
		value = PropertyInput.Value.Text(value)
	)
}

fun property(
	key: String,
	value: Long
): PropertyInput {
	return PropertyInput(
		name = key,
		value = PropertyInput.Value.Number(value)
	)
}
