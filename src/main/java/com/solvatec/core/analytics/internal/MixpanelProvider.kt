/*
 * Sends events and people properties to Mixpanel. The client is built from the configured token on
 * first use.
 */
package com.solvatec.core.analytics.internal

import android.app.Application
import com.mixpanel.android.mpmetrics.MixpanelAPI

class MixpanelProvider(
	application: Application,
	config: Config
) : EventLogger<EventInput>, PropertyAcceptor<List<PropertyInput>> {

	private val mixpanel: MixpanelAPI by lazy {
		MixpanelAPI.getInstance(application.applicationContext, config.token, true)
	}

	data class Config(
		val token: String,
	)

	override fun accept(property: List<PropertyInput>) {
		if (property.isNotEmpty()) {
			mixpanel.people.setMap(property.associate { it.name to it.value.stringValue })
		}
		/**
		 * The flush runs even when the property list is empty.
		 */
		mixpanel.flush()
	}

	override fun log(event: EventInput) {
		mixpanel.trackMap(event.name, event.parameters)
	}
}
