/*
 * Renders one booking service item as a compact card inside a zero-padding primary card, with rows
 * for the travel-policy reason, trip details, analytics and employees, plus the selected employees
 * and attention texts. Each of the first three rows appears only when its matching availability
 * flag on the item is true, while the employees row is always present. Row clicks go straight to
 * the caller's callbacks. The attention button instead flips a local open flag and notifies the
 * caller only when that flag becomes true.
 */
@file:JvmName("MiniCardKt")

package com.solvatec.feature.booking.details.ui.card.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.ViewState
import stg.design.components.components.cards.MiniCardModel.Employee
import stg.design.components.components.cards.MiniCardModel.ItemsList
import stg.design.components.components.cards.MiniCardModel.ItemsList.DetailBlock
import stg.design.components.components.cards.SolvatecCards
import stg.design.sw.theme.SolvatecTheme

/**
 * Each optional row is built and then turned into null by takeIf when its flag is false, and
 * listOfNotNull drops those nulls, so row order stays fixed. The reason row shows a filler value
 * only when the reason is non-blank and offers its add button only when the reason is blank. For
 * example, reason "" gives no value and a button, while reason "x" gives a value and no button.
 */
@Composable
internal fun MiniCard(
    item: ViewState.ContentViewState.ServiceItem,
    attentionText: List<String>,
    onTravelPolicyOpened: () -> Unit,
    onAddAnalytics: () -> Unit,
    onAddEmployee: () -> Unit,
    onAddDetail: () -> Unit,
    onAddTravelReason: () -> Unit,
) {
    // Kept across recompositions through remember, so the toggle survives redraws but starts again
    // at false whenever this card re-enters composition.
    var isAttentionOpened by remember {
        mutableStateOf(false)
    }

    SolvatecCards.Primary(Modifier, PaddingValues(0.dp)) {
        SolvatecCards.Minicard(
            itemsList = ItemsList(
                listOfNotNull(
                    DetailBlock(
                        title = stringResource(R.string.sw_booking_travel_policy_reason),
                        value = stringResource(R.string.sw_booking_connent).takeIf { item.reason.isBlank().not() },
                        isButtonAvailable = item.reason.isBlank(),
                        onClick = onAddTravelReason,
                    ).takeIf { item.reasonAvailable },
                    DetailBlock(
                        title = stringResource(R.string.sw_booking_trip_details),
                        value = item.selectDetailsCount,
                        isButtonAvailable = item.isShowDetailsButton,
                        onClick = onAddDetail,
                    ).takeIf { item.detailsAvailable },
                    DetailBlock(
                        title = pluralStringResource(
                            id = R.plurals.sw_booking_analysts_plural,
                            item.selectAnalyticNumber
                        ),
                        value = item.selectAnalyticCount,
                        isButtonAvailable = item.isShowAnalyticButton,
                        onClick = onAddAnalytics,
                    ).takeIf { item.analyticsAvailable },
                    DetailBlock(
                        title = stringResource(R.string.sw_booking_employees),
                        value = item.selectedEmployeeCount,
                        isButtonAvailable = item.isShowEmployeeButton,
                        onClick = onAddEmployee,
                    ),
                ),
            ),
            attentionTexts = attentionText,
            employees = item.selectedEmployee,
            onAttentionButtonClick = remember(onTravelPolicyOpened) {
                {
                    // Each click flips the flag first, so the check below sees the new value.
                    // Clicks one, two and three give true, false and true, so the callback runs on
                    // clicks one and three only.
                    isAttentionOpened = isAttentionOpened.not()
                    if (isAttentionOpened) {
                        onTravelPolicyOpened.invoke()
                    }
                }
            },
        )
    }
}

/**
 * The sample item turns off the reason and details rows and turns on analytics, so only the
 * analytics and employees rows appear. The analytics title uses the plural form for zero.
 */
@Composable
private fun MinicardPreview() {
    SolvatecTheme {
        MiniCard(
            item = ViewState.ContentViewState.ServiceItem(
                id = 0,
                selectedEmployeeCount = null,
                selectAnalyticNumber = 0,
                removeTitle = "",
                removeSubTitle = "Сотрудник",
                selectedEmployee = listOf(
                    Employee(
                        value = "Сергей Сергеев",
                        valid = true,
                    ),
                ),
                isShowEmployeeButton = true,
                employeesAvailable = false,
                reasonAvailable = false,
                detailsAvailable = false,
                analyticsAvailable = true,
                isShowDetailsButton = true,
                selectDetailsCount = "",
                selectAnalyticCount = "",
                isShowAnalyticButton = true,
                reason = "",
            ),
            attentionText = listOf(),
            onTravelPolicyOpened = remember { {} },
            onAddAnalytics = remember { {} },
            onAddEmployee = remember { {} },
            onAddDetail = remember { {} },
            onAddTravelReason = remember { {} },
        )
    }
}
