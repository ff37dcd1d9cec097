package com.solvatec.feature.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.analytics.ui.AnalyticsUi
import com.solvatec.feature.booking.analytics_select.ui.AnalyticSelectUi
import com.solvatec.feature.booking.analytics_select.ui.NewAnalyticUi
import com.solvatec.feature.booking.cancellation_info.CancellationInfoUi
import com.solvatec.feature.booking.cart_edit_name.ui.CartEditNameUi
import com.solvatec.feature.booking.cartcancellationinfo.ui.CartCancellationInfoUi
import com.solvatec.feature.booking.details.transfer_details.ui.TransferDetailsUi
import com.solvatec.feature.booking.details.ui.DetailsUI
import com.solvatec.feature.booking.employee_select.ui.NewProjectUI
import com.solvatec.feature.booking.employee_select.ui.ProjectUi
import com.solvatec.feature.booking.tags_select.ui.NewTagUi
import com.solvatec.feature.booking.tags_select.ui.TagsSelectUi
import kotlinx.coroutines.CoroutineScope

/**
 * Composable render entry points for the project, analytics, tag, cart,
 * details and cancellation screens, each delegating to its UI function.
 */
class BookingFeatureApi : CoroutineScope {

    /**
     * ProjectRender and NewProjectRender take the same SelectEmployee type, so they need distinct
     * names. A shared Render overload could not tell which screen to draw.
     */
    @Composable
    fun ProjectRender(component: SelectEmployee) {
        ProjectUi(component)
    }

    @Composable
    fun NewProjectRender(component: SelectEmployee) {
        NewProjectUI(component)
    }

    @Composable
    fun AnalyticsRender(component: AnalyticsComponent) {
        AnalyticsUi(component)
    }

    @Composable
    fun AnalyticSelectRender(component: AnalyticSelectComponent) {
        AnalyticSelectUi(component)
    }

    /**
     * Shares AnalyticSelectComponent with AnalyticSelectRender, so the caller picks the screen by
     * method name, not by argument type.
     */
    @Composable
    fun NewAnalyticRender(component: AnalyticSelectComponent) {
        NewAnalyticUi(component)
    }

    @Composable
    fun TagSelectRender(component: TagsSelectComponent) {
        TagsSelectUi(component)
    }

    /**
     * Same component type as TagSelectRender; only the name selects NewTagUi.
     */
    @Composable
    fun NewTagRender(component: TagsSelectComponent) {
        NewTagUi(component)
    }

    /**
     * The Render overloads are resolved at compile time by the argument's static type. Each
     * component type must stay distinct, or calls become ambiguous.
     */
    @Composable
    fun Render(component: CartEditName) {
        CartEditNameUi(component)
    }

    @Composable
    fun Render(component: Details) {
        DetailsUI(component)
    }

    @Composable
    fun Render(component: TransferDetails) {
        TransferDetailsUi(component)
    }

    @Composable
    fun Render(component: CancellationInfo) {
        CancellationInfoUi(component)
    }

    @Composable
    fun Render(component: CartCancellationInfo) {
        CartCancellationInfoUi(component)
    }
}
