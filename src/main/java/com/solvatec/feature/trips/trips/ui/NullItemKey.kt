/*
 * A key function that ignores its argument and always returns null.
 */
package com.solvatec.feature.trips.trips.ui

val nullItemKey: (Any?) -> Any? = { null }
