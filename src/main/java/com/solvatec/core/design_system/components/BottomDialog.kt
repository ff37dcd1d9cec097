/*
 * Shows caller content as a sheet anchored to the bottom of a full-width dialog. The dialog fills
 * the window, and a Box pads it by the keyboard insets plus 4 dp on the left, top and right.
 * Inside, a themed Column with rounded top corners sits at the bottom center. When
 * closeOnClickToEmptyArea is true, both outside-click dismissal and a ripple-free click on the
 * surrounding Box call onDismissRequest, while the sheet absorbs its own taps. When it is false,
 * neither click handler is attached.
 */
package com.solvatec.core.design_system.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background

@Composable
fun BottomDialog(
	onDismissRequest: () -> Unit = {},
	closeOnClickToEmptyArea: Boolean = false,
	verticalArrangement: Arrangement.Vertical = Arrangement.Top,
	horizontalAlignment: Alignment.Horizontal = Alignment.Start,
	content: @Composable ColumnScope.() -> Unit
) {
	// The keyboard insets come first so the sheet rises above the on-screen keyboard. The extra 4
	// dp keeps the sheet off the left, top and right window edges, and no bottom margin is added.
	val systemPadding = WindowInsets
		.ime
		.add(WindowInsets(left = 4.dp, top = 4.dp, right = 4.dp))
		.asPaddingValues()
	// usePlatformDefaultWidth = false lets the dialog window span the full width, so the sheet can
	// reach both sides.
	Dialog(
		onDismissRequest = onDismissRequest,
		properties = DialogProperties(
			dismissOnClickOutside = closeOnClickToEmptyArea,
			usePlatformDefaultWidth = false
		)
	) {
		Box(
			modifier = Modifier
				.fillMaxSize()
				.padding(systemPadding)
				.let {
					// Tapping the empty area around the sheet dismisses it, without a ripple
					if (closeOnClickToEmptyArea) {
						it.clickable(
							interactionSource = remember { MutableInteractionSource() },
							indication = null,
							onClick = onDismissRequest
						)
					} else {
						it
					}
				},
			contentAlignment = Alignment.BottomCenter
		) {
			// Only the top corners are rounded, because the sheet sits against the bottom edge.
			Column(
				modifier = Modifier
					.clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
					.background(color = SolvatecTheme.colors.background.secondary)
					.let {
						// Taps on the sheet itself are consumed here so they do not reach the
						// empty-area handler on the Box
						if (closeOnClickToEmptyArea) {
							it.clickable(
								interactionSource = remember { MutableInteractionSource() },
								indication = null,
								onClick = {}
							)
						} else {
							it
						}
					},
				verticalArrangement = verticalArrangement,
				horizontalAlignment = horizontalAlignment,
				content = content
			)
		}
	}
}
