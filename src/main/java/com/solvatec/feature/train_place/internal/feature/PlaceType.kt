/*
 * Module-internal enum naming four place kinds: UP, BOTTOM, ALL and DEFAULT.
 */
package com.solvatec.feature.train_place.internal.feature

internal enum class PlaceType {
    UP,
    BOTTOM,
    ALL,
    DEFAULT
}
