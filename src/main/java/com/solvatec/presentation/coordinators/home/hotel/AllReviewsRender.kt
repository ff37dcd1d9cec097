/*
 * Wraps a HotelInfoFeature as a no-argument composable function, so that calling it runs the
 * feature's AllReviewsUIRender.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

internal class AllReviewsRender(private val feature: HotelFeatureScope.HotelInfoFeature) : @Composable () -> Unit {
    @Composable
    override fun invoke() = feature.AllReviewsUIRender()
}
