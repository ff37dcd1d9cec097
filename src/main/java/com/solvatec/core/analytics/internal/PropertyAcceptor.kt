/*
 * Receives user properties in a form each implementation picks.
 */
package com.solvatec.core.analytics.internal

interface PropertyAcceptor<Property> {

	fun accept(property: Property)
}
