/*
 * Exposes the Material Scaffold through a design-system entry point that forwards every argument
 * unchanged. Screens lay out a top bar, bottom bar, snackbar host, floating action button,
 * optional drawer and body through this one function. Colour and shape defaults are read from
 * MaterialTheme and LocalContentColor when the function is called. Inside DesignSystemTheme they
 * therefore resolve to values mapped from the design system.
 */
package stg.design.theme

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * WindowInsets(left = 0.dp) leaves every side at zero, so by default the body padding includes no
 * system-bar insets. The default snackbarHost is empty, so messages shown through
 * state.snackbarHostState appear only if the caller passes a host. A null drawerContent means no
 * drawer. The default state comes from rememberScaffoldState and is kept across recompositions at
 * this call site.
 */
@Composable
fun DesignSystemScaffold(
    modifier: Modifier = Modifier,
    insets: WindowInsets = WindowInsets(left = 0.dp),
    state: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable (SnackbarHostState) -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFloatingActionButtonDocked: Boolean = false,
    drawerContent: @Composable (ColumnScope.() -> Unit)? = null,
    drawerGesturesEnabled: Boolean = true,
    drawerShape: Shape = MaterialTheme.shapes.large,
    drawerElevation: Dp = DrawerDefaults.Elevation,
    drawerBackgroundColor: Color = MaterialTheme.colors.surface,
    drawerContentColor: Color = LocalContentColor.current,
    drawerScrimColor: Color = DrawerDefaults.scrimColor,
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = LocalContentColor.current,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Scaffold computes the PaddingValues passed to content from the bars and insets. Content must
    // apply that padding to avoid drawing under the top and bottom bars.
    Scaffold(
        modifier = modifier,
        contentWindowInsets = insets,
        scaffoldState = state,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        isFloatingActionButtonDocked = isFloatingActionButtonDocked,
        drawerContent = drawerContent,
        drawerGesturesEnabled = drawerGesturesEnabled,
        drawerShape = drawerShape,
        drawerElevation = drawerElevation,
        drawerBackgroundColor = drawerBackgroundColor,
        drawerContentColor = drawerContentColor,
        drawerScrimColor = drawerScrimColor,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        content = content,
    )
}
