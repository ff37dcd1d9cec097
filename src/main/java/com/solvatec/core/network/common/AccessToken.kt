/*
 * Wraps the raw access token string in its own type so other strings can't be passed in its place.
 */
package com.solvatec.core.network.common

@JvmInline
value class AccessToken(val value: String)
