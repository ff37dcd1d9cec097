/*
 * Resolves a list index to the key of the car at that index; an out-of-range index throws.
 */
package com.solvatec.feature.train_detail.internal

import com.solvatec.feature.train_detail.internal.feature.DetailViewState

private class CarsItemKey(
    private val key: (DetailViewState.Car) -> Any,
    private val items: List<DetailViewState.Car>,
) : (Int) -> Any {

    override fun invoke(index: Int) = key(items[index])
}
