/*
 * Holds six composable lambda instances. Each one is created once, when the object initializes, by
 * wrapping one of the lambda objects in this package with composableLambdaInstance and casting the
 * result to the function type its callers use. Every reference therefore shares one instance
 * instead of building a new lambda on each composition.
 */
package com.solvatec.feature.booking.approval.approve.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Cached composable lambdas used by ApprovalApproveUi.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ApprovalApproveUiKt` {

	/**
	 * The key matches the trace key inside ComposableSingletonsApprovalApproveUiLambda1, and false
	 * passes the instance as untracked.
	 */
	internal val `lambda-1`: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
		composableLambdaInstance(-2000267615, false, ComposableSingletonsApprovalApproveUiLambda1)
			as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

	/**
	 * Like the other fields below, its key equals the trace key used by the lambda object it
	 * wraps.
	 */
	internal val `lambda-2`: Function2<Composer, Int, Unit> =
		composableLambdaInstance(2054050725, false, ComposableSingletonsApprovalApproveUiLambda2)
			as Function2<Composer, Int, Unit>

	internal val `lambda-3`: Function2<Composer, Int, Unit> =
		composableLambdaInstance(617128700, false, ComposableSingletonsApprovalApproveUiLambda3)
			as Function2<Composer, Int, Unit>

	internal val `lambda-4`: Function2<Composer, Int, Unit> =
		composableLambdaInstance(-1335226767, false, ComposableSingletonsApprovalApproveUiLambda4)
			as Function2<Composer, Int, Unit>

	internal val `lambda-5`: Function2<Composer, Int, Unit> =
		composableLambdaInstance(-1084424895, false, ComposableSingletonsApprovalApproveUiLambda5)
			as Function2<Composer, Int, Unit>

	internal val `lambda-6`: Function2<Composer, Int, Unit> =
		composableLambdaInstance(-828615960, false, ComposableSingletonsApprovalApproveUiLambda6)
			as Function2<Composer, Int, Unit>
}
