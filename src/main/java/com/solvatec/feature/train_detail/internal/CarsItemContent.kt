package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.feature.train_detail.internal.feature.DetailViewState

/**
 * Draws the car at a list index as a card; both callbacks go through to CarCart unchanged.
 */
private class CarsItemContent(
    private val items: List<DetailViewState.Car>,
    private val onCarInformationShow: (DetailViewState.Car) -> Unit,
    private val onSelectCar: (type: Int, coachClass: String, carNumber: String, driverText: String, serviceText: String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, item: Int) {
        // The index must be in range, or items[item] throws IndexOutOfBoundsException.
        val car = items[item]
        // Vertical padding of 8dp on each card leaves 16dp between neighbours.
        SolvatecCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            content = {
                CarCart(
                    modifier = Modifier.fillMaxWidth(),
                    car = car,
                    onCarInformationShow = onCarInformationShow,
                    onSelectCar = onSelectCar,
                )
            },
        )
    }
}
