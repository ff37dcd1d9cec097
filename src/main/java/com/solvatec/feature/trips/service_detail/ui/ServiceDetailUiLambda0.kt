/*
 * Bundles a service detail state, eighteen callbacks and two integers into an object that can be
 * passed wherever a Function2 of Composer and changed flags is expected, such as composable
 * content. When invoked, it forwards all of them, together with the composer and flags, to
 * serviceDetailUiLambda, where the rendering actually happens.
 */
package com.solvatec.feature.trips.service_detail.ui

import androidx.compose.runtime.Composer
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState

/**
 * All eighteen callbacks share the type () -> Unit, so the compiler cannot catch a swapped pair.
 * Their order must match the parameter order of serviceDetailUiLambda exactly.
 */
class ServiceDetailUiLambda0(private val state: ServiceDetailViewState, 
                                      private val callback1: () -> Unit, 
                                      private val callback2: () -> Unit, 
                                      private val callback3: () -> Unit, 
                                      private val callback4: () -> Unit, 
                                      private val callback5: () -> Unit, 
                                      private val callback6: () -> Unit, 
                                      private val callback7: () -> Unit, 
                                      private val callback8: () -> Unit, 
                                      private val callback9: () -> Unit, 
                                      private val callback10: () -> Unit, 
                                      private val callback11: () -> Unit, 
                                      private val callback12: () -> Unit, 
                                      private val callback13: () -> Unit, 
                                      private val callback14: () -> Unit, 
                                      private val callback15: () -> Unit, 
                                      private val callback16: () -> Unit, 
                                      private val callback17: () -> Unit, 
                                      private val callback18: () -> Unit, private val int1: Int, private val int2: Int) : Function2<Composer, Int, Unit> {
    /**
     * Nothing is cached here; every call passes the same captured values. Whether any work is
     * skipped is decided by serviceDetailUiLambda from the changed flags it receives.
     */
    override fun invoke(composer: Composer, changed: Int) {serviceDetailUiLambda(state, callback1, callback2, callback3, callback4, callback5, callback6, callback7, callback8, callback9, callback10, callback11, callback12, callback13, callback14, callback15, callback16, callback17, callback18, int1, int2, composer, changed)
    }
}
