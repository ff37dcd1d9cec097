/*
 * Marker sealed interface with no members, so all its implementations must sit in this module and
 * package.
 */
package com.solvatec.feature.train_list.internal.feature

internal sealed interface ListMsg
