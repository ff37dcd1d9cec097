package stg.design.components.extensions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * The scope picks the axis: a Column spacer takes height, a Row spacer width.
 */
@Composable
fun ColumnScope.Spacer(height: Dp) = Spacer(modifier = Modifier.height(height))

@Composable
fun RowScope.Spacer(width: Dp) = Spacer(modifier = Modifier.width(width))

/**
 * A square spacer of this size: in a Column it adds this height, in a Row this width.
 */
@Composable
fun Dp.Spacer() = Spacer(modifier = Modifier.size(this))
