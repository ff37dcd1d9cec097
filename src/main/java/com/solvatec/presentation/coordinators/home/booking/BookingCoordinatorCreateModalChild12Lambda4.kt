/*
 * Composable content that draws a BookingFeatureApi.AnalyticSelectComponent with the API's
 * AnalyticSelectRender, fetching that component from a shared Ref.ObjectRef cell.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi
import kotlin.jvm.internal.Ref

private class BookingCoordinatorCreateModalChild12Lambda4(
    private val api: BookingFeatureApi,
    private val ref: Ref.ObjectRef<BookingFeatureApi.AnalyticSelectComponent>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The element is looked up at composition time, so it may be assigned after construction;
        // if it is still null, UninitializedPropertyAccessException is thrown.
        api.AnalyticSelectRender(
            ref.element ?: throw UninitializedPropertyAccessException("lateinit property component has not been initialized"),
        )
    }
}
