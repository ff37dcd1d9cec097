/*
 * Draws Loading with its default modifier, skipping the body when the changed bits and the
 * composer allow it.
 */
package com.solvatec.feature.booking.approval.approve.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Loading indicator with the default modifier.
 */
internal object ComposableSingletonsApprovalApproveUiLambda3 : (Composer, Int) -> Unit {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress()) {
				traceEventStart(617128700, changed, -1, "com.solvatec.feature.booking.approval.approve.ui.ComposableSingletons\$ApprovalApproveUiKt.lambda-3.<anonymous> (ApprovalApproveUi.kt:202)")
			}
			// A null modifier with default mask 1 makes Loading use its own default modifier,
			// unlike the fillMaxSize call in ComposableSingletonsApprovalApproveUiLambda1.
			Loading(null, composer, 0, 1)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		}
	}
}
