/*
 * Composable lambda that reads a shared mutable reference each time it is invoked and renders the
 * feature held there.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope
import kotlin.jvm.internal.Ref

internal class CreateChildFeatureRender(
    private val featureRef: Ref.ObjectRef<HotelFeatureScope.HotelInfoFeature?>
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // The feature is a lateinit property of the enclosing scope
        val feature = featureRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property feature has not been initialized")
        // Reaching here needs the reference to be set before composition; a null holder throws
        // instead of drawing nothing.
        feature.Render()
    }
}
