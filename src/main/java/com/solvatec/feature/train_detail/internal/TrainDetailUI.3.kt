package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_detail.R
import com.solvatec.feature.train_detail.internal.feature.DetailViewState
import java.util.Locale

@Composable
internal fun EmptyCarsView() {
    // The Box fills the screen so the message group is centred both ways. The Column only wraps
    // its own height.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is decorative. A null contentDescription keeps screen readers from
            // announcing it, since the two texts below carry the message.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                contentDescription = null
            )
            Spacer(height = 16.dp)
            Text(
                text = stringResource(id = R.string.train_detail_filter_404),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
                textAlign = TextAlign.Center
            )
            Spacer(height = 16.dp)
            Text(
                text = stringResource(id = R.string.train_detail_404_text),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body2,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun IndirectRouteContent(
    state: DetailViewState,
    car: DetailViewState.Car?
) {
    // Without a selected car, this falls back to train-level information.
    if (car != null) {
        CarInformation(car)
    } else {
        TrainInformation(state)
    }
}

@Composable
private fun CarInformation(
    car: DetailViewState.Car
) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Информация о вагоне № ${car.number}",
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h4
        )

        Spacer(height = 16.dp)

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = SolvatecTheme.colors.stroke
        )

        Spacer(height = 16.dp)

        Text(
            text = stringResource(id = R.string.train_detail_services),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h7
        )

        Spacer(height = 16.dp)

        // An empty services list still shows the heading and divider above, with nothing under
        // them.
        car.services.forEach { service ->
            Text(
                text = service.lowercase()
                    .replaceFirstChar {
                        // Lowercases the whole name, then title-cases only the first letter in the
                        // default locale, so "WI-FI" becomes "Wi-fi". An empty name stays empty.
                        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                    },
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body2
            )

            // Separator between services, skipped after the last one
            if (service != car.services.lastOrNull()) {
                // The 8.dp spacers on both sides keep the divider equidistant from adjacent
                // service rows.
                Spacer(height = 8.dp)
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )
                Spacer(height = 8.dp)
            }
        }
    }
}
