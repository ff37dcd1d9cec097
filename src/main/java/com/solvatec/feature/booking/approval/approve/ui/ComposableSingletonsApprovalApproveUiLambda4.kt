/*
 * Shows Loaded with a fixed OnlyApprove content built from an empty string and false. Five empty
 * callbacks are remembered in separate replace groups, so recomposition passes the same instances.
 * Loaded then receives the content, a true flag, the callbacks and a null final argument. Trace
 * events wrap the work only while tracing is active.
 */
package com.solvatec.feature.booking.approval.approve.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveState
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveViewState

/**
 * Loaded content with an empty approve-only state.
 */
internal object ComposableSingletonsApprovalApproveUiLambda4 : (Composer, Int) -> Unit {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(composer: Composer, changed: Int) {
		// This follows the same skip rule as the other lambdas: when the low two bits of changed
		// equal 2 and the composer is skipping, nothing is drawn again.
		if ((changed and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress()) {
				traceEventStart(-1335226767, changed, -1, "com.solvatec.feature.booking.approval.approve.ui.ComposableSingletons\$ApprovalApproveUiKt.lambda-4.<anonymous> (ApprovalApproveUi.kt:248)")
			}
			val content: ApprovalApproveViewState.Content = ApprovalApproveViewState.Content.OnlyApprove("", false)
			composer.startReplaceGroup(-1187293841)
			// The first composition finds Composer.Empty and stores the new lambda, and later
			// compositions reuse the stored one.
			var remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = { _: ApprovalApproveState.Option -> }
				composer.updateRememberedValue(remembered)
			}
			val onOptionSelected = remembered as (ApprovalApproveState.Option) -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(-1187292753)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = { _: String -> }
				composer.updateRememberedValue(remembered)
			}
			val onTextChanged = remembered as (String) -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(-1187291793)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction1 = remembered as () -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(-1187290641)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction2 = remembered as () -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(-1187289265)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction3 = remembered as () -> Unit
			composer.endReplaceGroup()
			// The callbacks are positional and three share the type () -> Unit, so their order has
			// to follow Loaded's parameters. The null argument comes with the trailing mask 128.
			Loaded(
				content,
				true,
				onOptionSelected,
				onTextChanged,
				noOpAction1,
				noOpAction2,
				noOpAction3,
				null,
				composer,
				1797558,
				128,
				)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		}
	}
}
