/*
 * Maps a car to its number string so it can be passed as a plain function value.
 */
package com.solvatec.feature.train_detail.internal

import com.solvatec.feature.train_detail.internal.feature.DetailViewState

private object CarNumberProperty : (DetailViewState.Car) -> String {
    override fun invoke(it: DetailViewState.Car) = it.number
}
