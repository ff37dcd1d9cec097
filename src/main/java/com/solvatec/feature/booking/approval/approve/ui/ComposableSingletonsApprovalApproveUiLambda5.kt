/*
 * Shows the OnlyApprove block with a fixed content of an empty string and false. It passes true
 * and false flags, three remembered empty callbacks and a null final argument. All of this runs
 * inside the usual skip check and optional trace events.
 */
package com.solvatec.feature.booking.approval.approve.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveViewState

/**
 * Approve-only block with an empty state.
 */
internal object ComposableSingletonsApprovalApproveUiLambda5 : (Composer, Int) -> Unit {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(composer: Composer, changed: Int) {
		// When the low two bits of changed are 2 and the composer can skip, the remembered
		// callbacks are not touched and OnlyApprove is not called.
		if ((changed and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress()) {
				traceEventStart(-1084424895, changed, -1, "com.solvatec.feature.booking.approval.approve.ui.ComposableSingletons\$ApprovalApproveUiKt.lambda-5.<anonymous> (ApprovalApproveUi.kt:317)")
			}
			val approve = ApprovalApproveViewState.Content.OnlyApprove("", false)
			composer.startReplaceGroup(320330736)
			// Each callback is created on the first pass only, while the slot still holds
			// Composer.Empty, and is reused afterwards.
			var remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = { _: String -> }
				composer.updateRememberedValue(remembered)
			}
			val onTextChanged = remembered as (String) -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(320331696)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction1 = remembered as () -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(320332848)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction2 = remembered as () -> Unit
			composer.endReplaceGroup()
			// noOpAction1 and noOpAction2 have the same type, so swapping them would still
			// compile, and their order must keep matching OnlyApprove's parameters.
			OnlyApprove(
				approve,
				true,
				false,
				onTextChanged,
				noOpAction1,
				noOpAction2,
				null,
				composer,
				224694,
				64,
				)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		}
	}
}
