/*
 * Composable content that draws a BookingFeatureApi.TagsSelectComponent with the API's
 * TagSelectRender, fetching that component from a shared Ref.ObjectRef cell.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi
import kotlin.jvm.internal.Ref

private class BookingCoordinatorCreateModalChild10Lambda4(
    private val api: BookingFeatureApi,
    private val ref: Ref.ObjectRef<BookingFeatureApi.TagsSelectComponent>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The cell is read at each composition, not at construction, so a component stored after
        // this object is created is still seen; a null element throws
        // UninitializedPropertyAccessException.
        api.TagSelectRender(
            ref.element ?: throw UninitializedPropertyAccessException("lateinit property component has not been initialized"),
        )
    }
}
