package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

/**
 * State arrives as a lambda, so reading it is deferred to the invoke() calls inside the Scaffold
 * content. onGoBack defaults to a no-op, so the back button does nothing unless a handler is
 * passed.
 */
@Composable
fun ExpenseCreateContent(
    state: () -> ExpenseCreateViewState,
    onAction: (ExpenseCreateUiAction) -> Unit,
    onGoBack: () -> Unit = {}
) {
    Scaffold(
        topBar = {
            SolvatecTopAppBar(
                text = stringResource(R.string.common_new_expense),
                backButton = {
                    BackButton(onClick = onGoBack)
                },
                modifier = Modifier
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp, horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.common_trip),
                    style = SolvatecTheme.typography.h7,
                    color = SolvatecTheme.colors.text.primary,
                )
                // The weighted spacer pushes the button to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                SolvatecButton(
                    onClick = { onAction(OpenAddTripDialog) },
                    leadingIcon = Plus,
                    colors = SolvatecButtonColors.primary,
                    iconSize = 12.dp,
                    padding = PaddingValues(
                        horizontal = 12.dp, vertical = 8.dp
                    )
                ) {
                    Text(
                        text = stringResource(R.string.common_create_expense_trip),
                        style = SolvatecTheme.typography.h7,
                        color = SolvatecTheme.colors.background
                    )
                }
            }
            // Trips are rendered in every state, Loading included. With no trips, the empty
            // placeholder can therefore show under the spinner.
            ExpenseTripsContent(
                state = state.invoke(),
                onSelectTrip = { onAction(SelectTrip(it)) }
            )
        }
        // This check sits after the Column in the same Scaffold content, so the spinner is drawn
        // over the trip list rather than replacing it. Its Box ignores paddingValues, so it
        // centres on the whole content area, not the area below the top bar.
        when (state.invoke()) {
            is ExpenseCreateViewState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = SolvatecTheme.colors.loaderTint)
                }
            }

            else -> {}
        }
    }
}

@Composable
private fun ExpenseTripsContent(
    state: ExpenseCreateViewState,
    onSelectTrip: (tripId: Long) -> Unit
) {
    when {
        // An empty list shows the placeholder instead of the LazyColumn. Nothing separates "not
        // loaded yet" from "no trips".
        state.expenseTrips.isEmpty() -> {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        imageVector = ImageVector.vectorResource(
                            id = com.solvatec.core.presentation.R.drawable.ic_trips_empty_placeholder
                        ),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(
                            R.string.expense_create_not_found_trips
                        ),
                        modifier = Modifier
                            .padding(8.dp),
                        style = SolvatecTheme.typography.h6,
                        color = SolvatecTheme.colors.text.secondary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        else -> {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                LazyColumn(
                    contentPadding = PaddingValues(vertical = 8.dp, horizontal = 8.dp)
                ) {
                    // The index is unused and no key is given, so items are identified by their
                    // position in expenseTrips.
                    itemsIndexed(state.expenseTrips) { _, trip ->
                        TripUi(
                            text = trip.name,
                            isSelected = trip.isSelected,
                            onClick = { onSelectTrip(trip.id) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun TripUi(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The clickable sits on the full-width row, so taps on the empty space beside the name still
    // select the trip.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Long names are cut to one line with an ellipsis. The text has no end padding, while the
        // check mark carries its own.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
            style = SolvatecTheme.typography.h6,
            color = SolvatecTheme.colors.text.primary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.weight(1f))
        // The check mark comes only from trip.isSelected. A click just reports the id upward, so
        // the mark moves only when the state changes.
        if (isSelected) {
            Image(
                imageVector = ImageVector.vectorResource(id = com.solvatec.core.presentation.R.drawable.ic_checked),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
            )
        }
    }
}
