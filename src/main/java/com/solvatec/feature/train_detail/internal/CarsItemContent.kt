/*
 * Wraps one car's content in a full-width card, passing the car and both callbacks to CarCart
 * unchanged.
 */
package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.feature.train_detail.internal.feature.DetailViewState

/**
 * Draws one car of the list as a card; both callbacks go through to CarCart unchanged.
 */
@Composable
internal fun CarsViewItem(
    car: DetailViewState.Car,
    onCarInformationShow: (DetailViewState.Car) -> Unit,
    onSelectCar: (tariffId: Int, carNumber: String, type: String, classService: String, carDetails: String) -> Unit,
) {
    // Each card gets 8 dp of padding above and below, so two cards stacked directly sit 16 dp
    // apart.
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
