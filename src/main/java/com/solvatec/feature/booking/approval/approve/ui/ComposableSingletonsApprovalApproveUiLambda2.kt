/*
 * Shows Main with one fixed sample state in which the approve and pay options are both unchecked.
 * Unless the composer may skip, it opens a trace, builds the state and remembers six empty
 * callbacks, each in its own replace group. It then hands the state and callbacks to Main and
 * closes the trace. Remembering keeps the same callback instances across recompositions, so Main
 * receives equal arguments each time.
 */
package com.solvatec.feature.booking.approval.approve.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveState
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveViewState
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

/**
 * Main screen with a sample state where both options are unchecked.
 */
internal object ComposableSingletonsApprovalApproveUiLambda2 : (Composer, Int) -> Unit {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(composer: Composer, changed: Int) {
		// The body is left out only when the low two bits of changed equal 2 and the composer says
		// it may skip. For example, changed = 6 gives 6 and 3 = 2, so a skipping composer jumps
		// straight to the group end.
		if ((changed and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress()) {
				traceEventStart(2054050725, changed, -1, "com.solvatec.feature.booking.approval.approve.ui.ComposableSingletons\$ApprovalApproveUiKt.lambda-2.<anonymous> (ApprovalApproveUi.kt:140)")
			}
			// All values are constants, so the sample never changes. Both options use
			// Checkable.Unchecked, and each pairs a title and description Item with its
			// ApprovalApproveState.Option.
			val state = ApprovalApproveViewState(
				false,
				false,
				emptySet(),
				ApprovalApproveViewState.Content.Select(
					listOf(
						Checkable.Unchecked(
							DisplayElement(
								ApprovalApproveViewState.Content.Select.Item(
									"Согласовать",
									"Вы даете право сотруднику  оплатить заказ"
								),
								ApprovalApproveState.Option.Approve
							)
						),
						Checkable.Unchecked(
							DisplayElement(
								ApprovalApproveViewState.Content.Select.Item(
									"Оплатить",
									"Вы сами оплачиваете заказ за сотрудника"
								),
								ApprovalApproveState.Option.Pay
							)
						)
					),
					"Оплатить",
					null,
					null,
					null,
					listOf("1", "2"),
					false
				)
			)
			composer.startReplaceGroup(92497389)
			// rememberedValue returns Composer.Empty only on the first pass through this group, so
			// the lambda is created and stored once and read back on every later pass.
			var remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction1 = remembered as () -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(92498445)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = { _: ApprovalApproveState.Option -> }
				composer.updateRememberedValue(remembered)
			}
			val onOptionSelected = remembered as (ApprovalApproveState.Option) -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(92499533)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = { _: String -> }
				composer.updateRememberedValue(remembered)
			}
			val onTextChanged = remembered as (String) -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(92500493)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction2 = remembered as () -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(92502957)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction3 = remembered as () -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(92501869)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction4 = remembered as () -> Unit
			composer.endReplaceGroup()
			// Four of the callbacks share the type () -> Unit, so type checking cannot catch them
			// being passed in the wrong order, and a swap would still compile.
			Main(
				state,
				noOpAction1,
				onOptionSelected,
				onTextChanged,
				noOpAction2,
				noOpAction3,
				noOpAction4,
				composer,
				1797552,
				)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		}
	}
}
