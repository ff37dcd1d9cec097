/*
 * Serializable pairing of any value with its selection flag.
 */
package com.solvatec.core.presentation.business

import kotlinx.serialization.Serializable

@Serializable
data class Selectable<T>(val selected: Boolean, val value: T)
