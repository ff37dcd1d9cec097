/*
 * Sends events and user properties to Firebase Analytics, rewriting every name and value before it
 * goes out. Each name is trimmed, stripped of most punctuation, and has its runs of spaces turned
 * into underscores. Names are then cut to 40 characters for events and parameters, and to 24 for
 * properties. Values are cut to 100 characters for parameters and 36 for properties.
 */
package com.solvatec.core.analytics.internal

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlin.LazyThreadSafetyMode

class FirebaseAnalyticsProvider :
	EventLogger<EventInput>,
	PropertyAcceptor<List<PropertyInput>> {

	/**
	 * The Firebase instance is fetched on the first log or accept call, not when the provider is
	 * built.
	 */
	private val firebaseAnalytics: FirebaseAnalytics by lazy(LazyThreadSafetyMode.NONE) {
		Firebase.analytics
	}

	override fun accept(property: List<PropertyInput>) {
		property.forEach { firebaseAnalytics.setUserProperty(it.name.convertNameProperty(), it.value.stringValue.maximumLength(36)) }
	}

	override fun log(event: EventInput) {
		firebaseAnalytics.logEvent(event.name.convertNameEvent(), event.parameters?.toBundle())
	}

	private fun Map<String, String>?.toBundle(): Bundle {
		val bundle = Bundle()
		this?.forEach { bundle.putString(it.key.convertNameParam(), it.value.maximumLength(100)) }
		return bundle
	}

	private fun String.convertNameEvent(): String {
		// Event names always get the sw_ prefix, and the 40-character cap counts it; for example "
		// Sign Up! " becomes "sw_Sign_Up".
		return ("sw_" + trim()
			.replace("[^\\d|\\w|\\s]+".toRegex(), "")
			.trim()
			.replace("\\s+".toRegex(), "_"))
			.maximumLength(40)
	}

	private fun String.convertNameParam(): String {
		// The prefix check runs on the cleaned name, before the cut, so "firebase_id" becomes
		// "sw_firebase_id" and may then be shortened.
		return trim()
			.replace("[^\\d|\\w|\\s]+".toRegex(), "")
			.trim()
			.replace("\\s+".toRegex(), "_")
			.addPrefixWithCondition("sw_") { it.startsWith("firebase_") || it.startsWith("google_") || it.startsWith("ga_") }
			.maximumLength(40)
	}

	private fun String.convertNameProperty(): String {
		return trim()
			.replace("[^\\d|\\w|\\s]+".toRegex(), "")
			.trim()
			.replace("\\s+".toRegex(), "_")
			.addPrefixWithCondition("sw_") { it.startsWith("firebase_") || it.startsWith("google_") || it.startsWith("ga_") }
			.maximumLength(24)
	}

	private inline fun String.addPrefixWithCondition(prefix: String, conditionBlock: (String) -> Boolean): String {
		return if (conditionBlock(this)) prefix + this
		else this
	}

	private fun String.maximumLength(length: Int): String {
		// A string already at or under the limit is returned as it is.
		return if (length < this.length) substring(0, length)
		else this
	}
}
