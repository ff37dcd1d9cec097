/*
 * Builds one composable lambda that stacks four icon frames in a column spaced 8 dp apart, each
 * using the white surface color: two refresh icons on the primary surface, then telegram and vk
 * icons on the dark surface.
 */
package stg.design.components.components.icon_frame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

@Suppress("ktlint")
object ComposableSingletonsIconFrame {
	/**
	 * Internal, so the preview in this module can hand it to SolvatecTheme as content.
	 */
	internal val lambda1: @Composable () -> Unit = {
		Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
			SolvatecIconFrame.IconFrame(
				icon = painterResource(R.drawable.refresh),
				color =
					DesignSystemTheme.colors.surface.white,
				backgroundColor = DesignSystemTheme.colors.surface.primary,
				shapeTypes = SolvatecIconFrame.ShapeTypes.ROUNDED,
			)

			// Identical to the frame above except for shapeTypes, so the pair sets ROUNDED beside
			// CIRCULAR.
			SolvatecIconFrame.IconFrame(
				icon = painterResource(R.drawable.refresh),
				color = DesignSystemTheme.colors.surface.white,
				backgroundColor = DesignSystemTheme.colors.surface.primary,
				shapeTypes = SolvatecIconFrame.ShapeTypes.CIRCULAR,
			)

			// Takes its icon and two colors positionally rather than by name.
			SolvatecIconFrame.SocialNetworkIconFrame(
				painterResource(R.drawable.telegram),
				DesignSystemTheme.colors.surface.white,
				DesignSystemTheme.colors.surface.dark,
			)

			SolvatecIconFrame.SocialNetworkIconFrame(
				painterResource(R.drawable.vk),
				DesignSystemTheme.colors.surface.white,
				DesignSystemTheme.colors.surface.dark,
			)
		}
	}
}
