/*
 * Pairs display text and a target link with a click callback.
 */
package com.solvatec.feature.auth.main.internal.model

internal data class Link(
    val text: String,
    val link: String,
    val onClick: () -> Unit
)
