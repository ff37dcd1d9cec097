/*
 * Holds four fixed composable lambdas for the train detail screen: a back-navigation icon and
 * three uppercase button labels for cancel, back and again. Each is built once through
 * composableLambdaInstance and kept in a field, so every use shares one instance.
 */
package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.iconsPrimary

/**
 * The suppression covers the cast at the end of each field, which types the returned instance as a
 * composable function.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$TrainDetailUIKt` {
	/**
	 * With a null contentDescription, accessibility services read no label for this icon.
	 */
	internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-1644644721, false, @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(com.solvatec.core.presentation.R.drawable.ic_nav_back),
			contentDescription = null,
			tint = SolvatecTheme.colors.iconsPrimary
		)
	}
	) as @Composable () -> Unit

	/**
	 * The RowScope receiver matches row-based content slots such as a material Button's, and
	 * uppercase() ignores the device locale.
	 */
	internal val lambda_2: @Composable RowScope.() -> Unit = composableLambdaInstance(-1494166534, false, @Composable fun RowScope.() {
		Text(
			text = stringResource(
				id = com.solvatec.feature.train_detail.R.string.train_detail_cancel
			).uppercase(),
			style = SolvatecTheme.typography.button2
		)
	}
	) as @Composable RowScope.() -> Unit

	internal val lambda_3: @Composable RowScope.() -> Unit = composableLambdaInstance(607939777, false, @Composable fun RowScope.() {
		Text(
			text = stringResource(
				id = com.solvatec.feature.train_detail.R.string.train_detail_back
			).uppercase(),
			style = SolvatecTheme.typography.button2
		)
	}
	) as @Composable RowScope.() -> Unit

	internal val lambda_4: @Composable RowScope.() -> Unit = composableLambdaInstance(-660115933, false, @Composable fun RowScope.() {
		Text(
			text = stringResource(
				id = com.solvatec.feature.train_detail.R.string.train_detail_again
			).uppercase(),
			style = SolvatecTheme.typography.button2
		)
	}
	) as @Composable RowScope.() -> Unit
}
