package com.solvatec.feature.train_detail.internal

import com.solvatec.feature.train_detail.internal.feature.DetailViewState

// Default content type: no type for any car.
private object CarsNullItemLambda : (DetailViewState.Car) -> Any? {
    /**
     * Every car gets the same null, so no car is set apart by type.
     */
    override fun invoke(it: DetailViewState.Car): Any? = null
}
