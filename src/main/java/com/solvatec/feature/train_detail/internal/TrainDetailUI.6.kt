package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_detail.R
import com.solvatec.feature.train_detail.internal.feature.DetailViewState

@Composable
internal fun CarCart(
    modifier: Modifier,
    car: DetailViewState.Car,
    onCarInformationShow: (DetailViewState.Car) -> Unit,
    onSelectCar: (seatsIndex: Int, carNumber: String, carType: String, carService: String, carClass: String) -> Unit
) {
    Column {
        // The caller's modifier and the card background apply only to the header, not to the
        // tariff list below.
        Column(
            modifier.background(color = SolvatecTheme.colors.card)
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.train_detail_car, car.number),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h5
                    )
                    // The info icon, which opens this car's information, appears only when the car
                    // has services.
                    if (car.services.isNotEmpty()) {
                        Spacer(width = 8.dp)
                        Icon(
                            painter = painterResource(R.drawable.dialog_info_1),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                onCarInformationShow(car)
                            },
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                    // The travel policy marker is display-only and has no click handler.
                    if (car.travelPolicy) {
                        Spacer(width = 8.dp)
                        Icon(
                            painter = painterResource(R.drawable.attention_travel_policy_02),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.accent
                        )
                    }
                }
                // Filling the width with End arrangement pushes the service icons to the right
                // edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    car.servicesIcon.forEach {
                        Image(
                            imageVector = ImageVector.vectorResource(it.toInt()),
                            contentDescription = null
                        )
                        // The check compares values, so an icon equal to the last one gets no
                        // trailing spacer wherever it appears; the spacer goes only between icons,
                        // not after the final one.
                        car.servicesIcon.lastOrNull()?.let { last ->
                            if (it != last) {
                                Spacer(width = 8.dp)
                            }
                        }
                    }
                }
            }
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.tertiary
            )
        }
        Spacer(height = 8.dp)
        Column(modifier = Modifier.padding(16.dp)) {
            for (i in 0 until car.tariffs.size) {
                // TariffView does not report the car number, so this car's number is added before
                // forwarding to onSelectCar.
                TariffView(car.tariffs[i]) { seatsIndex, carType, carService, carClass ->
                    onSelectCar(seatsIndex, car.number, carType, carService, carClass)
                }
                // Spacers and a divider go only between tariffs, never after the last; an empty
                // tariff list leaves this column empty.
                if (i < car.tariffs.size - 1) {
                    Spacer(height = 16.dp)
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = SolvatecTheme.colors.tertiary
                    )
                    Spacer(height = 16.dp)
                }
            }
        }
    }
}
