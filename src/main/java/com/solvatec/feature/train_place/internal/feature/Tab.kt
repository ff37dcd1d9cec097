/*
 * Module-internal enum with exactly two tab values, FIRST and SECOND.
 */
package com.solvatec.feature.train_place.internal.feature

internal enum class Tab {
    FIRST,
    SECOND
}
