/*
 * Inline wrapper that gives URL strings their own type, distinct from other Strings.
 */
package com.solvatec.core.entities.network

@JvmInline
value class Url(
	val value: String,
)
