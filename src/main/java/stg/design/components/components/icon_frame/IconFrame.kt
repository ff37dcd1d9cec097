package stg.design.components.components.icon_frame

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import stg.design.sw.theme.SolvatecTheme

@Preview
@Composable
private fun SolvatecIconFramePreview() {
	// lambda1 is passed as SolvatecTheme's content, so every frame renders inside that theme.
	SolvatecTheme(ComposableSingletonsIconFrame.lambda1)
}
