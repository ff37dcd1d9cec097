/*
 * Holds a function that ignores its argument and always yields null.
 */
package com.solvatec.feature.train_list.internal

internal val NullItemKey: (Any) -> Nothing? = { null }
