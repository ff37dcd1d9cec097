/*
 * Writes events and properties to Logcat at info level under one tag, so the values can be read
 * while debugging.
 */
package com.solvatec.core.analytics.internal

import android.util.Log

class LogcatProvider :
	EventLogger<EventInput>,
	PropertyAcceptor<List<PropertyInput>> {

	private companion object {
		private const val LOG_TAG = "Analytics"
	}

	override fun accept(property: List<PropertyInput>) {
		property.map { "Property: ${it.name} = ${it.value.stringValue}" }
			.forEach { Log.i(LOG_TAG, it) }
	}

	override fun log(event: EventInput) {
		// listOfNotNull leaves out the parameters part when there are none, giving for example
		// "Event logging: name = open".
		Log.i(
			LOG_TAG, "Event logging: " + listOfNotNull(
				"name = ${event.name}",
				event.parameters?.let {
					"parameters = [${it.entries.joinToString(separator = ", ") { entry -> "${entry.key} = ${entry.value}" }}]"
				}
			).joinToString(separator = ", ")
		)
	}
}
