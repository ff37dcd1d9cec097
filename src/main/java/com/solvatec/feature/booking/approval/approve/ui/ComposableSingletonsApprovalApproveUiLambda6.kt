/*
 * Shows the Select block with a fixed content in which both the approve and pay options are
 * checked and a price string is set. It remembers five empty callbacks, each in its own replace
 * group, so recomposition reuses them. It then passes the content, a true and a false flag, the
 * callbacks and a null final argument to Select. Trace events surround this only while tracing is
 * on.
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
 * Select block with both options checked and a sample price.
 */
internal object ComposableSingletonsApprovalApproveUiLambda6 : (Composer, Int) -> Unit {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(composer: Composer, changed: Int) {
		// changed = 2 gives 2 and 3 = 2, so with a skipping composer the group ends at once.
		// changed = 0 gives 0, so the body always runs.
		if ((changed and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isTraceInProgress()) {
				traceEventStart(-828615960, changed, -1, "com.solvatec.feature.booking.approval.approve.ui.ComposableSingletons\$ApprovalApproveUiKt.lambda-6.<anonymous> (ApprovalApproveUi.kt:460)")
			}
			// Both items use Checkable.Checked, unlike the Main sample where the same two options
			// are Unchecked. The argument after the button text carries the sample price, and the
			// two that follow stay null.
			val select = ApprovalApproveViewState.Content.Select(
				listOf(
					Checkable.Checked(
						DisplayElement(
							ApprovalApproveViewState.Content.Select.Item(
								"Согласовать",
								"Вы даете право сотруднику  оплатить заказ"
							),
							ApprovalApproveState.Option.Approve
						)
					),
					Checkable.Checked(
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
				"50 000 ₽",
				null,
				null,
				listOf("1", "2"),
				false
			)
			composer.startReplaceGroup(1828085873)
			// Composer.Empty marks a slot that has not been written yet, so the lambda is built
			// and stored once and read back on recomposition.
			var remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = { _: ApprovalApproveState.Option -> }
				composer.updateRememberedValue(remembered)
			}
			val onOptionSelected = remembered as (ApprovalApproveState.Option) -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(1828086961)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = { _: String -> }
				composer.updateRememberedValue(remembered)
			}
			val onTextChanged = remembered as (String) -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(1828087921)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction1 = remembered as () -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(1828089297)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction2 = remembered as () -> Unit
			composer.endReplaceGroup()
			composer.startReplaceGroup(1828090449)
			remembered = composer.rememberedValue()
			if (remembered === Composer.Empty) {
				remembered = {}
				composer.updateRememberedValue(remembered)
			}
			val noOpAction3 = remembered as () -> Unit
			composer.endReplaceGroup()
			// Three callbacks share the type () -> Unit and are matched only by position, so their
			// order must follow Select's parameters.
			Select(
				select,
				true,
				false,
				onOptionSelected,
				onTextChanged,
				noOpAction1,
				noOpAction2,
				noOpAction3,
				null,
				composer,
				14380464,
				256,
				)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		}
	}
}
