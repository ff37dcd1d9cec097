/*
 * Enum with a single constant, CAR_TYPE, and no other members.
 */
package com.solvatec.feature.train_filter.internal.feature

internal enum class TypeCleaner {

    CAR_TYPE;
}
