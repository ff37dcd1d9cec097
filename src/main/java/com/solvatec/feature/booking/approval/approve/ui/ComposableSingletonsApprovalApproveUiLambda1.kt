/*
 * Draws Loading stretched to fill all the space it is given, as the content of an
 * AnimatedVisibility block that receives the scope, composer and changed bits.
 */
package com.solvatec.feature.booking.approval.approve.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * Full-size loading indicator shown inside AnimatedVisibility.
 */
internal object ComposableSingletonsApprovalApproveUiLambda1 : (AnimatedVisibilityScope, Composer, Int) -> Unit {
	override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
		// The start and end trace calls share the same guard, so they only fire while tracing is
		// on and always stay paired.
		if (isTraceInProgress()) {
			traceEventStart(-2000267615, changed, -1, "com.solvatec.feature.booking.approval.approve.ui.ComposableSingletons\$ApprovalApproveUiKt.lambda-1.<anonymous> (ApprovalApproveUi.kt:110)")
		}
		Loading(Modifier.fillMaxSize(), composer, 0b0110, 0)
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
