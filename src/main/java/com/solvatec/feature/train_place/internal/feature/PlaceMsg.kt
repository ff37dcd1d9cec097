/*
 * Shared sealed parent of external and internal messages, allowing exhaustive when.
 */
package com.solvatec.feature.train_place.internal.feature

sealed interface PlaceMsg
