/*
 * Maps onboarding info to whether onboarding still needs showing. A shown value of true emits
 * false downstream, and false emits true.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.persistent_data.strores.OnboardingInfo

import kotlinx.coroutines.flow.FlowCollector

public class OnboardingShownCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<OnboardingInfo> {
    override suspend fun emit(value: OnboardingInfo) {
        downstream.emit(!value.shown)
    }
}
