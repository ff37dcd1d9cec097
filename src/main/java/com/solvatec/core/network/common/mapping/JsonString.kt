/*
 * Wraps JSON text; as an inline value class, it serializes as a plain string.
 */
package com.solvatec.core.network.common.mapping

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class JsonString(val text: String)
