package com.solvatec.feature.booking.approval.recipient.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.list.feature.ListViewState
import com.solvatec.feature.booking.list.ui.ServiceCard

// Item content of the approval list: one service card per entry of [items].
class ApprovalRecipientItemContent(
    private val items: List<ListViewState.Loaded.Service>,
    private val onTravelViolationClick: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceClick: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceRemoveClick: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceTripDetailClick: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceAnalyticsClick: (ListViewState.Loaded.Service) -> Unit,
    private val onServiceEmployeesClick: (ListViewState.Loaded.Service) -> Unit,
    private val compositeRouteInfo: MutableState<String>,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * The LazyItemScope receiver of the function type arrives here as the first parameter.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws. The lazy list's item count has to match
        // items.size.
        val item = items[index]
        Box(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val compositeRoute = item.isCompositeRoute()
            // Keyed on the callback and the item, so the same action instance is reused across
            // recompositions until either one changes.
            val onServiceTravelViolationClick = remember(onTravelViolationClick, item) {
                ApprovalRecipientTravelViolationAction(onTravelViolationClick, item)
            }
            // Keyed on nothing, so this action is built once per item slot and keeps the first
            // compositeRouteInfo state it saw. It does not follow a different MutableState passed
            // in later.
            val onShowCompositeRouteInfo = remember {
                ApprovalRecipientCompositeRouteInfoAction(compositeRouteInfo)
            }
            val onServiceClickAction = remember(onServiceClick, item) {
                ApprovalRecipientServiceClickAction(onServiceClick, item)
            }
            val onServiceRemoveClickAction = remember(onServiceRemoveClick, item) {
                ApprovalRecipientServiceRemoveAction(onServiceRemoveClick, item)
            }
            val onServiceTripDetailClickAction = remember(onServiceTripDetailClick, item) {
                ApprovalRecipientServiceTripDetailAction(onServiceTripDetailClick, item)
            }
            val onServiceAnalyticsClickAction = remember(onServiceAnalyticsClick, item) {
                ApprovalRecipientServiceAnalyticsAction(onServiceAnalyticsClick, item)
            }
            val onServiceEmployeesClickAction = remember(onServiceEmployeesClick, item) {
                ApprovalRecipientServiceEmployeesAction(onServiceEmployeesClick, item)
            }
            // Built once and never rebuilt. Info clicks on this card do nothing.
            val onServiceInfoClick = remember {
                ApprovalRecipientNoOpAction()
            }
            ServiceCard(
                service = item,
                isCompositeRoute = compositeRoute,
                onTravelViolationClick = onServiceTravelViolationClick,
                onCompositeRouteInfoClick = onShowCompositeRouteInfo,
                onServiceClick = onServiceClickAction,
                onServiceRemoveClick = onServiceRemoveClickAction,
                onServiceTripDetailClick = onServiceTripDetailClickAction,
                onServiceAnalyticsClick = onServiceAnalyticsClickAction,
                onServiceEmployeesClick = onServiceEmployeesClickAction,
                onServiceInfoClick = onServiceInfoClick
            )
        }
    }
}
