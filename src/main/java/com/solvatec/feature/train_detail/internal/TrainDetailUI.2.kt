package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_detail.R
import com.solvatec.feature.train_detail.internal.feature.DetailViewState

import stg.design.theme.DesignSystemScaffold

/**
 * Lays out the loaded detail screen: train title with an info icon, traveller summary, filter
 * menu, then the car list. It only forwards user events to the given callbacks.
 */
@Composable
private fun SearchDetailSuccess(
    viewState: DetailViewState,
    onTrainInformationShow: () -> Unit,
    onCarInformationShow: (DetailViewState.Car) -> Unit,
    onFilterType: (String) -> Unit,
    onSelectCar: (Int, String, String, String, String) -> Unit,
    onClose: () -> Unit,
) {
    // The top bar's navigation action is wired to onClose.
    DesignSystemScaffold(
        topBar = { TopAppBarUi(onNavigationClick = onClose) }
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The title and icon rows share the width 7:1, so the title gets 7/8 and wraps
                    // before it can push the icon out. For example, a 320dp-wide row gives 280dp
                    // to the title and 40dp to the icon.
                    Row(
                        modifier = Modifier.weight(7f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = viewState.trainTitle,
                            style = SolvatecTheme.typography.h5,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }

                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            modifier = Modifier.clickable { onTrainInformationShow() },
                            painter = painterResource(id = R.drawable.dialog_info_1),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                }

                Spacer(height = 8.dp)

                Text(
                    text = viewState.travellersInfo,
                    style = SolvatecTheme.typography.body2,
                    color = SolvatecTheme.colors.text.secondary
                )

                Spacer(height = 8.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )

                Spacer(height = 8.dp)

                // The filter menu sits between two 1dp dividers, each 8dp away from it.
                FastButtonMenu(viewState, onFilterType)

                Spacer(height = 8.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )

                // CarsView only ever receives a non-empty list. An empty list shows EmptyCarsView
                // in its place, below the same header and filter menu.
                when {
                    viewState.cars.isNotEmpty() -> CarsView(
                        viewState.cars,
                        onCarInformationShow,
                        onSelectCar
                    )

                    else -> EmptyCarsView()
                }
            }
        }
    }
}
